/*
 * Holds one OTA frame, a command code plus a payload, either parsed from received bytes or
 * serialized for sending.
 */
package com.garnelix.ue.centurion.legacy.spp.ota

import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.utils.twoBytesToInt
import unsigned.toUInt

class OTAMessage (
        var command: Int = 0,
        var payload: ByteArray = ByteArray(0)
) : IMessage {

    companion object {
        const val COMMAND_LENGTH = 3
    }


    /**
     * Byte 0 becomes the command (0..255) and the remaining bytes become the payload, so the data
     * must hold at least one byte.
     */
    constructor(data: ByteArray) : this() {
        command = data[0].toUInt()
        if ( data.size > 1) {
            payload = data.copyOfRange( fromIndex = 1, toIndex =  data.size )
        }
    }


    val errorCode: Int
        get() {
            if (payload.size == 2) {
                val lsb = payload[0]
                val msb = payload[1]
                // payload[1] is passed as the first argument and payload[0] as the second.
                val errCode = twoBytesToInt(msb, lsb)
                return errCode
            }
            return 0
        }



    /**
     * The layout is the command byte, then the payload length low byte first, then the payload. A
     * 300-byte payload for 0x02 starts 0x02, 0x2C, 0x01.
     */
    override fun buildCommandData(): ByteArray {
        val data = ByteArray(payload.size + COMMAND_LENGTH)
        data[0] = (command and 0xff).toByte()
        data[1] = (payload.size and 0xff).toByte()
        data[2] = (payload.size shr 8 and 0xff).toByte()
        payload.copyInto( data, COMMAND_LENGTH)
        return data
    }

    override fun toString(): String = "OTAMessage(command=${OTACommand.getByCode(command) .name})"
}
