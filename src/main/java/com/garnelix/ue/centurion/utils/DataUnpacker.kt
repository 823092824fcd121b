/*
 * Reads values from a byte array through a cursor, offset, that each read moves forward, so values
 * must be read in the order they were written, as by DataPacker. Each property access consumes
 * bytes, so reading int twice returns two successive values.
 */
package com.garnelix.ue.centurion.utils

import unsigned.Ubyte
import unsigned.Uint
import unsigned.toUInt
import unsigned.toUbyte

open class DataUnpacker(protected val data: ByteArray, protected var offset: Int = 0) {

    // Reads a zero-terminated UTF-8 string starting at the current offset
    open fun getString(): String {
        // Example: bytes 'h','i',0 at offset 0 give "hi" and leave offset at 3; with no zero byte
        // it throws and offset stays where it was.
        var end = offset
        while (end <= data.lastIndex) {
            if (data[end] == 0.toByte()) {
                val value: String = String(data, offset, end - offset, charset = Charsets.UTF_8)
                offset = end + 1

                return value
            }
            end++
        }
        throw NoSuchElementException("Array contains no element matching the predicate.")
    }

    /**
     * Property form of getString, as several callers read it.
     */
    @get:JvmName("stringValue")
    val string: String
        get() = getString()

    val int: Int
        get() {
            val value = byteArrayToInt(data, offset)
            offset += 4
            return value
        }

    val uInt: Uint
        get() = Uint(int)

    val long: Long
        get() {
            val value = byteArrayToLong(data, offset)
            offset += 8
            return value
        }

    val unsignedByte: Ubyte
        get() = data[offset++].toUbyte()

    val byte: Byte
        get() = data[offset++]

    val uByte: Int
        get() = data[offset++].toUbyte().toInt()

    /**
     * Only a byte equal to 1 reads true; 2, for instance, reads false.
     */
    val boolean: Boolean
        get() = data[offset++].toUInt() == 1

    val short: Short
        get() {
            val value = twoBytesToInt(data[offset], data[offset + 1]).toShort()
            offset += 2
            return value
        }

    val triplet: Int
        get() {
            // A 0 goes in ahead of the three data bytes passed to bytesToInt.
            val value = bytesToInt(0, data[offset], data[offset + 1], data[offset + 2])
            offset += 3
            return value
        }

    fun skip(count: Int): DataUnpacker {
        // Ending exactly at the end is rejected too: size 10, offset 6, count 4 gives 10 >= 10 and
        // throws.
        if (offset + count >= data.size) {
            throw IllegalArgumentException("Offset can't be bigger then size")
        }

        offset += count
        return this
    }

    fun position(position: Int): DataUnpacker {
        if (position >= data.size) {
            throw IllegalArgumentException("Position can't be bigger then size")
        }

        offset = position
        return this
    }

    fun getByteArray(length: Int): ByteArray {
        val array = data.copyOfRange(offset, offset + length)
        offset += length
        return array
    }

    val byteArray: ByteArray
        get() {
            val array = data.copyOfRange(offset, data.size)
            // Adds the whole array size to offset, so offset 3 of 10 becomes 13, and later
            // single-byte reads throw.
            offset += data.size
            return array
        }
}
