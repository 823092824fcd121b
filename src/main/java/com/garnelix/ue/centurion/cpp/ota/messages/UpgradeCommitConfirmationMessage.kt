/*
 * A commit confirmation that carries one rollback flag, packed into the payload when the message
 * is built locally.
 */
package com.garnelix.ue.centurion.cpp.ota.messages

import com.garnelix.ue.centurion.cpp.ota.StrettoCommand
import com.garnelix.ue.centurion.cpp.ota.StrettoMessage
import com.garnelix.ue.centurion.utils.DataPacker

class UpgradeCommitConfirmationMessage(var rollback: Boolean) :
    StrettoMessage(StrettoCommand.UPGRADE_COMMIT_CFM) {
    override var payload: ByteArray = DataPacker()
        .add(rollback)
        .build()

    /**
     * Only a first byte of exactly 1 reads as rollback. Any other value reads as false, and an
     * empty array throws. The received bytes then replace the packed payload.
     */
    constructor(data: ByteArray) : this(data[0] == 0x01.toByte()) {
        this.payload = data
    }
}
