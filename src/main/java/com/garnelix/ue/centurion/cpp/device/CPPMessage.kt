/*
 * Holds one command as a two-byte header plus a raw payload. Byte 0 is the feature and byte 1
 * packs the function id into the high nibble and the software id into the low nibble. Messages
 * come from fields (directly or through Builder) or from received bytes, and buildCommandData
 * writes the same layout back out.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.utils.getMostSignificantHalfByte
import com.garnelix.ue.centurion.utils.getLeastSignificantHalfByte
import unsigned.toUInt
import java.util.Locale

class CPPMessage : IMessage {
    var feature: Int
    var functionId: Int
    var swId: Int = 0
    var payload: ByteArray = byteArrayOf()

    constructor(feature: Int, function: Int) {
        this.feature = feature
        functionId = function
    }

    /**
     * Expects at least the two header bytes; a one-byte array fails reading data[1]. Everything
     * after byte 1 is copied into payload, so a two-byte array gives an empty payload.
     */
    constructor(data: ByteArray) {
        feature = data[0].toUInt()
        functionId = getMostSignificantHalfByte(data[1]).toUInt()
        swId = getLeastSignificantHalfByte(data[1]).toUInt()
        payload = ByteArray(data.size - 2)
        System.arraycopy(data, 2, payload, 0, payload.size)
    }

    constructor(feature: Int, function: Int, data: ByteArray) {
        this.feature = feature
        functionId = function
        // The array is kept by reference, so later changes the caller makes to it show up in
        // buildCommandData.
        payload = data
    }

    override fun buildCommandData(): ByteArray {
        // With an empty payload the result is just the two-byte header.
        val data = if (payload.isEmpty()) {
            ByteArray(COMMAND_HEADER_LENGTH)
        } else {
            ByteArray(COMMAND_HEADER_LENGTH + payload.size).also {
                System.arraycopy(payload, 0, it, COMMAND_HEADER_LENGTH, payload.size)
            }
        }

        // Only the low 8 bits of feature survive.
        data[0] = feature.toByte()
        // Only four bits are kept from each id: functionId 0x13 and swId 0x5 give 0x35.
        data[1] = ((functionId shl 4) and 0xF0 or (swId and 0x0F)).toByte()

        return data
    }

    /**
     * Builder for creating [CPPMessage] instances.
     */
    class Builder {
        private var featureIndex: Int = 0
        private var functionId: Int = 0
        private var payload: ByteArray = byteArrayOf()
        fun feature(featureIndex: Int): Builder {
            this.featureIndex = featureIndex
            return this
        }

        fun function(function: Int): Builder {
            functionId = function
            return this
        }

        fun payload(payload: ByteArray): Builder {
            this.payload = payload
            return this
        }

        /**
         * The Builder has no software id setting, so swId stays 0 in built messages.
         */
        fun build(): IMessage {
            return CPPMessage(featureIndex, functionId, payload)
        }
    }

    companion object {
        const val COMMAND_HEADER_LENGTH = 2
        const val ERROR_CODE = -1
        val NOP_MESSAGE = byteArrayOf(0x0, 0x0, 0x0)
    }

    override fun toString(): String {
        return String.format(Locale.US, "CPPMessage(featureId=0x%02X, " +
                        "functionId=0x%02X, swId=0x%02X)", feature, functionId, swId)
    }
}
