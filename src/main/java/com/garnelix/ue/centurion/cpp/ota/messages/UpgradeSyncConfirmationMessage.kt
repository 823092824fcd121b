/*
 * A sync confirmation giving the resume point, the upgrade id and a protocol version that defaults
 * to 3.
 */
package com.garnelix.ue.centurion.cpp.ota.messages

import com.garnelix.ue.centurion.cpp.ota.StrettoCommand
import com.garnelix.ue.centurion.cpp.ota.StrettoMessage
import com.garnelix.ue.centurion.cpp.ota.StrettoResumePoint
import com.garnelix.ue.centurion.utils.DataPacker
import com.garnelix.ue.centurion.utils.DataUnpacker

import unsigned.toUByte

class UpgradeSyncConfirmationMessage(
    var resumePoint: StrettoResumePoint,
    var upgradeId: Int,
    var protocolVersion: Int = 3
) : StrettoMessage(StrettoCommand.UPGRADE_SYNC_CFM) {
    /**
     * The fields are packed in this order: resume point code, upgradeId, protocolVersion. The code
     * and protocolVersion go through toUByte, while upgradeId is added as a whole Int.
     */
    override var payload: ByteArray = DataPacker()
        .add(toUByte(resumePoint.code))
        .add(upgradeId)
        .add(toUByte(protocolVersion))
        .build()

    /**
     * UNKNOWN, 0 and 0 are placeholders. The fields read afterwards, in packing order, overwrite
     * them, and fromCode maps the first byte back to a resume point.
     */
    constructor(data: ByteArray) : this(StrettoResumePoint.UNKNOWN, 0, 0) {
        DataUnpacker(data).apply {
            resumePoint = StrettoResumePoint.fromCode(uByte)
            upgradeId = int
            protocolVersion = uByte
            this@UpgradeSyncConfirmationMessage.payload = data
        }
    }
}
