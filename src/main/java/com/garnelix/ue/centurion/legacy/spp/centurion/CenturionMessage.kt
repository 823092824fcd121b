package com.garnelix.ue.centurion.legacy.spp.centurion

import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.ultis.getByte
import com.garnelix.ue.centurion.ultis.twoBytesToInt
import kotlin.collections.copyOfRange

/**
 * Message to send to UE Connected device.
 * @constructor Constructs message with specified parameters.
 *
 * @param commandId integer command identifier.
 * @param isReturnExpected indicates whether specified command awaits acknowledgement.
 * @param returnCommandId expected command identifier in acknowledge response.
 * @param payload data pay-load to send with command.
 */
open class CenturionMessage(
    val commandId: Int,
    val isReturnExpected: Boolean = true,
    val returnCommandId: Int = CenturionCommand.Acknowledge.code,
    var payload: ByteArray = byteArrayOf()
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
     * Constructs message with specified parameters.
     *
     * @param commandId integer command identifier.
     * @param returnCommandId expected command identifier in acknowledge response.
     * @param payload data pay-load to send with command.
     */
    constructor(
        commandId: Int,
        returnCommandId: Int = CenturionCommand.Acknowledge.code,
        payload: ByteArray = byteArrayOf()
    ) : this(commandId, true, returnCommandId, payload)

    /**
     * Constructs message with specified data.
     * @param data byte array to construct message.
     */
    constructor(data: ByteArray) : this(
        twoBytesToInt(data[1], data[2]),
        false,
        0,
        data.copyOfRange(COMMAND_PAYDATA_OFFSET, data.size)
    )

    /**
     * Command name with ID that is beautifully formatted.
     */
    val commandName: String
        get() = java.lang.String.format(
            "%s(0x%2X)}", CenturionCommand.getByCode(commandId),
            commandId
        )

    /**
     * Composes final byte array that is posted to the device.
     * @return byte array that is ready to send to the device.
     */
    override fun buildCommandData(): ByteArray {
        // The length byte counts the command id and payload, not itself; a 4-byte payload gives 6,
        // and a 9-byte frame.
        val size = payload.size + COMMAND_LENGTH
        val result = ByteArray(size + 1)
        // Only the low eight bits are kept, so a payload over 253 bytes gives a length byte that
        // no longer matches.
        result[0] = size.toByte()
        result[1] = commandId.getByte(1)
        result[2] = commandId.getByte(0)
        System.arraycopy(payload, 0, result, COMMAND_PAYDATA_OFFSET, payload.size)
        return result
    }
}
