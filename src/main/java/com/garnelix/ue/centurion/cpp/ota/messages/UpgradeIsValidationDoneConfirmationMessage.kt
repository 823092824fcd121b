/*
 * A validation-done confirmation carrying a delay, which defaults to 0 and is packed through
 * toUShort.
 */
package com.garnelix.ue.centurion.cpp.ota.messages

import com.garnelix.ue.centurion.cpp.ota.StrettoCommand
import com.garnelix.ue.centurion.cpp.ota.StrettoMessage
import com.garnelix.ue.centurion.utils.DataPacker
import com.garnelix.ue.centurion.utils.DataUnpacker

import unsigned.toUInt
import unsigned.toUShort

class UpgradeIsValidationDoneConfirmationMessage(var delay: Int = 0) :
    StrettoMessage(StrettoCommand.UPGRADE_IS_VALIDATION_DONE_CFM) {
    /**
     * The payload is packed once from the constructor value, so setting delay afterwards leaves
     * the payload bytes unchanged.
     */
    override var payload: ByteArray = DataPacker()
        .add(toUShort(delay))
        .build()

    /**
     * This starts from delay 0 and then replaces it with the short read from the payload, widened
     * via toUInt. The original bytes are kept as the payload.
     */
    constructor(data: ByteArray) : this() {
        DataUnpacker(data).apply {
            delay = toUInt(short)
            this@UpgradeIsValidationDoneConfirmationMessage.payload = data
        }
    }
}
