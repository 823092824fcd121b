/*
 * A request for a number of upgrade data bytes at an offset. Both values pass through toUint
 * before packing, number first and offest second.
 */
package com.garnelix.ue.centurion.cpp.ota.messages

import com.garnelix.ue.centurion.cpp.ota.StrettoCommand
import com.garnelix.ue.centurion.cpp.ota.StrettoMessage
import com.garnelix.ue.centurion.utils.DataPacker
import com.garnelix.ue.centurion.utils.DataUnpacker

import unsigned.toUint

class UpgradeDataBytesRequestMessage(var number: Long, var offest: Long) :
    StrettoMessage(StrettoCommand.UPGRADE_DATA_BYTES_REQ) {
    /**
     * The payload is computed once from the constructor values, so later changes to number or
     * offest leave it as it was.
     */
    override var payload: ByteArray = DataPacker()
        .add(toUint(number))
        .add(toUint(offest))
        .build()

    constructor(data: ByteArray) : this(0, 0) {
        // number is read before offest, in the same order they are packed. The raw bytes are then
        // kept as the payload.
        DataUnpacker(data).apply {
            number = uInt.toLong()
            offest = uInt.toLong()
            this@UpgradeDataBytesRequestMessage.payload = data
        }
    }
}
