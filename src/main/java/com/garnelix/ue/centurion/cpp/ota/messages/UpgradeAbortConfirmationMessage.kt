/*
 * An abort confirmation with no payload fields. The byte-array constructor ignores its argument
 * and builds the same message as the empty constructor.
 */
package com.garnelix.ue.centurion.cpp.ota.messages

import com.garnelix.ue.centurion.cpp.ota.StrettoCommand
import com.garnelix.ue.centurion.cpp.ota.StrettoMessage

class UpgradeAbortConfirmationMessage() :
    StrettoMessage(StrettoCommand.UPGRADE_ABORT_CFM) {
    constructor(payload: ByteArray) : this()
}
