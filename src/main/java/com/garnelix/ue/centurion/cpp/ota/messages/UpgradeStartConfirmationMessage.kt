/*
 * A start confirmation holding a success flag and a battery value. The battery goes through
 * toUByte and is packed after the flag.
 */
package com.garnelix.ue.centurion.cpp.ota.messages

import com.garnelix.ue.centurion.cpp.ota.StrettoCommand
import com.garnelix.ue.centurion.cpp.ota.StrettoMessage
import com.garnelix.ue.centurion.utils.DataPacker

import unsigned.toUByte
import unsigned.toUInt

class UpgradeStartConfirmationMessage(var success: Boolean, var battery: Int) :
    StrettoMessage(StrettoCommand.UPGRADE_START_CFM) {
    override var payload: ByteArray = DataPacker()
        .add(success)
        .add(toUByte(battery))
        .build()

    /**
     * data[1] becomes battery through toUInt. The array needs at least two bytes or indexing
     * throws. The received bytes replace the packed payload.
     */
    constructor(data: ByteArray) : this(toUInt(data[0]) != 0x01, toUInt(data[1])) {
        this.payload = data
    }
}
