/*
 * Holds an OTA command code with its payload, parses received frames into that form and serializes
 * outgoing frames behind a length header.
 */
package com.garnelix.ue.centurion.bluetooth.ota

import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.ultis.twoBytesToInt

import unsigned.toUInt

class OTAMessage() : IMessage {
    var command: Int = 0
    var payload: ByteArray = byteArrayOf()

    /**
     * Only a two-byte payload yields a status, via twoBytesToInt; any other size gives 0, the OK
     * code.
     */
    val errorCode: Int
        get() = if (payload.size == 2) twoBytesToInt(payload[1], payload[0]) else 0


    constructor(command: Int, payload: ByteArray = byteArrayOf()) : this() {
        this.command = command
        this.payload = payload
    }

    constructor(data: ByteArray) : this() {
        // An empty array throws here; byte 0 becomes the command and the rest, if any, the
        // payload.
        command = data[0].toUInt()
        if (data.size > 1) {
            payload = data.copyOfRange(1, data.size)
        }
    }

    val commandName: String
        get() = OTACommand.getByCode(command).name

    companion object {
        const val COMMAND_LENGTH = 3
    }

    override fun buildCommandData(): ByteArray {
        // The frame is the command byte, then the 16-bit little-endian payload length, then the
        // payload: command 2 with 5 bytes gives [02, 05, 00, p0..p4].
        val commandData = ByteArray(payload.size + COMMAND_LENGTH)
        commandData[0] = (command and 0xFF).toByte()
        commandData[1] = (payload.size and 0xFF).toByte()
        commandData[2] = (payload.size shr 8 and 0xFF).toByte()
        System.arraycopy(payload, 0, commandData, 3, payload.size)
        return commandData
    }
}
