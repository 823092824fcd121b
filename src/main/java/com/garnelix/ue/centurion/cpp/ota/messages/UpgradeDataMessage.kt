/*
 * One chunk of upgrade image data, with a flag that marks the last chunk. The flag is packed ahead
 * of the bytes.
 */
package com.garnelix.ue.centurion.cpp.ota.messages

import com.garnelix.ue.centurion.cpp.ota.StrettoCommand
import com.garnelix.ue.centurion.cpp.ota.StrettoMessage
import com.garnelix.ue.centurion.utils.DataPacker
import com.garnelix.ue.centurion.utils.DataUnpacker

class UpgradeDataMessage(
    var last: Boolean,
    var data: ByteArray = ByteArray(0)
) :
    StrettoMessage(StrettoCommand.UPGRADE_DATA) {
    /**
     * The payload is built once at construction, so reassigning last or data later does not repack
     * it.
     */
    override var payload: ByteArray = DataPacker()
        .add(last)
        .add(data)
        .build()

    /**
     * This starts from last = false and an empty array. It then overwrites both with the boolean
     * and the byte array read from the payload, in packing order, and keeps the raw bytes as
     * payload.
     */
    constructor(_payload: ByteArray) : this(false) {
        DataUnpacker(_payload).apply {
            this@UpgradeDataMessage.last = boolean
            this@UpgradeDataMessage.data = byteArray
            this@UpgradeDataMessage.payload = _payload
        }
    }
}
