/*
 * Reads length-prefixed strings and 16-bit values from a byte array; each read moves the shared
 * offset past its field, so calls must follow the field order of the packed data.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.utils.DataUnpacker
import com.garnelix.ue.centurion.utils.twoBytesToInt
import unsigned.toUInt
import unsigned.toUShort

import kotlin.text.Charsets

class CPPDataUnpacker(data: ByteArray, offset: Int = 0) : DataUnpacker(data, offset) {

    override fun getString(): String {
        // Masking keeps lengths in 0..255, so byte -56 gives 200 rather than a negative length.
        val stringLength = (data[offset].toInt() and 0xFF)    // UInt8_t string length
        val string = String(data, offset + 1, stringLength, Charsets.UTF_8)

        offset += stringLength + 1 // Offset length by string length
        return string
    }

    /**
     * Renamed so the generated getter does not clash with getLongString on the JVM.
     */
    @get:JvmName("longStringValue")
    val longString: String
        get() = getLongString()

    fun getLongString(): String {
        val stringLength = twoBytesToInt(
            data[offset],
            data[offset + 1]
        )                         // UInt16_t string length
        // Text starts after the two length bytes.
        val string = String(data, offset + 2, stringLength, Charsets.UTF_8)

        offset += stringLength + 2                                                   // Offset length by string length
        return string
    }

    fun getUShort(): Int {
        val uShort = twoBytesToInt(data[offset], data[offset + 1])
        offset += 2
        return uShort.toUShort().toUInt()
    }
}
