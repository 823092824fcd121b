package com.garnelix.ue.centurion.cpp.ota.messages

import com.garnelix.ue.centurion.cpp.ota.StrettoCommand
import com.garnelix.ue.centurion.cpp.ota.StrettoMessage

/**
 * A commit request with no payload fields. The byte-array constructor drops its argument and
 * yields the same message as the empty constructor.
 */
class UpgradeCommitRequestMessage() :
    StrettoMessage(StrettoCommand.UPGRADE_COMMIT_REQ) {
    constructor(payload: ByteArray) : this()
}
