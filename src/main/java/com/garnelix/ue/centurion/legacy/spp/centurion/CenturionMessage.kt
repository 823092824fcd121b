package com.garnelix.ue.centurion.legacy.spp.centurion

import com.garnelix.ue.centurion.messaging.IMessage

/**
 * Message of the legacy SPP protocol: a length byte counting the bytes after it, a two-byte
 * big-endian command id, then the payload.
 *
 * @param commandId integer command identifier.
 * @param payload data pay-load to send with command.
 */
open class CenturionMessage(
    val commandId: Int,
    val payload: ByteArray = byteArrayOf()
) : IMessage {

    companion object {
        const val COMMAND_LENGTH = 2
        /**
         * Minimum frame is a length byte plus a two-byte command id, with an empty payload.
         */
        const val COMMAND_MIN_SIZE = 3
        const val COMMAND_PAYDATA_OFFSET = 3
    }

    /**
     * Constructs message from a received frame (length byte first).
     */
    constructor(data: ByteArray) : this(
        ((data[1].toInt() and 0xFF) shl 8) or (data[2].toInt() and 0xFF),
        data.copyOfRange(COMMAND_PAYDATA_OFFSET, data.size)
    )

    /**
     * Composes final byte array that is posted to the device.
     */
    override fun buildCommandData(): ByteArray {
        val size = payload.size + COMMAND_LENGTH
        val result = ByteArray(size + 1)
        result[0] = size.toByte()
        result[1] = (commandId shr 8 and 0xFF).toByte()
        result[2] = (commandId and 0xFF).toByte()
        System.arraycopy(payload, 0, result, COMMAND_PAYDATA_OFFSET, payload.size)
        return result
    }

    override fun toString(): String =
        "CenturionMessage(command=${CenturionCommand.getByCode(commandId).name}, payload=${payload.joinToString(" ") { String.format("%02X", it) }})"
}
