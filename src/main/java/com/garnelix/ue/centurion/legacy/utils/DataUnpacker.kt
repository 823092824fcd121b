/*
 * Reads fields in order from a byte array through one shared cursor, offset, that each read
 * advances by the width it consumed. Reading a property is itself a read, so touching the same
 * property twice takes two fields. Reads must follow the order and widths the data was packed
 * with, for example by DataPacker. offset is public and mutable, and it can also be set at
 * construction or moved with skip().
 */
package com.garnelix.ue.centurion.legacy.utils

import com.garnelix.ue.centurion.utils.byteArrayToInt
import com.garnelix.ue.centurion.utils.byteArrayToLong
import com.garnelix.ue.centurion.utils.bytesToInt
import com.garnelix.ue.centurion.utils.twoBytesToInt
import java.util.NoSuchElementException
import kotlin.text.Charsets
import unsigned.Ubyte
import unsigned.Uint
import unsigned.toUInt
import unsigned.toUbyte
import unsigned.toUint

class DataUnpacker(val data: ByteArray, var offset: Int = 0) {

    // Reads a zero-terminated UTF-8 string starting at the current offset.
    val string: String
        get() {
            // The search starts at offset. With data 'h','i',0 and offset 0, end is 2, the string
            // is "hi", and offset becomes 3, just past the terminator.
            val end = (offset..data.lastIndex).firstOrNull {
                data[it] == 0x00.toByte()
            } ?: throw NoSuchElementException("Array contains no element matching the predicate.")
            val betweenOffset = end - offset
            val result = String(data, offset, betweenOffset, Charsets.UTF_8)
            offset = end + 1
            return result
        }

    val int: Int
        get() {
            val result = byteArrayToInt(data, offset)
            offset += 4
            return result
        }

    val uInt: Uint
        get() {
            // The same four bytes as int, passed through toUint().
            val result = byteArrayToInt(data, offset).toUint()
            offset += 4
            return result
        }

    val long: Long
        get() {
            val result = byteArrayToLong(data, offset)
            offset += 8
            return result
        }

    val uByte: Ubyte
        get() {
            val result = data[offset].toUbyte()
            offset++
            return result
        }

    val byte: Byte
        get() {
            return data[offset++]
        }

    val boolean: Boolean
        get() {
            // Only a byte equal to 1 reads as true. Any other value reads as false.
            return data[offset++].toUInt() == 1
        }

    val short: Short
        get() {
            // Both bytes are indexed before the also block runs, so a short read at the end of the
            // data throws with offset unchanged.
            return twoBytesToInt(data[offset], data[offset + 1]).also {
                offset += 2
            }.toShort()
        }

    val triplet: Int
        get() {
            // Three data bytes are read, with 0x00 passed ahead of them as the first argument.
            return bytesToInt(0x00, data[offset], data[offset + 1], data[offset + 2]).also {
                offset += 3
            }
        }

    fun skip(count: Int): DataUnpacker {
        // There is no bounds check here. A negative count moves the cursor back, and a cursor past
        // the end makes the next read fail.
        offset += count
        return this
    }

    fun getByteArray(length: Int): ByteArray {
        // copyOfRange throws if offset + length runs past the data. The cursor only advances after
        // a successful copy.
        return data.copyOfRange(offset, offset + length).also {
            offset += length
        }
    }

    val byteArray: ByteArray
        get() {
            // Copies everything from offset to the end, which is an empty array when offset equals
            // data.size.
            val byteArray = data.copyOfRange(offset, data.size)
            offset += data.size
            return byteArray
        }
}
