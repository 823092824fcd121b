/*
 * An error indication holding one error code, which goes through toUShort when the message is
 * built locally.
 */
package com.garnelix.ue.centurion.cpp.ota.messages

import com.garnelix.ue.centurion.cpp.ota.StrettoCommand
import com.garnelix.ue.centurion.cpp.ota.StrettoMessage
import com.garnelix.ue.centurion.utils.DataPacker
import com.garnelix.ue.centurion.utils.DataUnpacker

import unsigned.toUInt
import unsigned.toUShort

class UpgradeErrorIndMessage(var errorCode: Int) : StrettoMessage(StrettoCommand.UPGRADE_ERROR_IND) {
    /**
     * The payload is packed once from the constructor argument, so later assignments to errorCode
     * do not change it.
     */
    override var payload: ByteArray =
        DataPacker().add(toUShort(errorCode)).build()

    /**
     * The short is read back and widened through toUInt. The received bytes become the payload and
     * are not repacked.
     */
    constructor(data: ByteArray) : this(0) {
        DataUnpacker(data).apply {
            errorCode = toUInt(short)
            this@UpgradeErrorIndMessage.payload = data
        }
    }
}
