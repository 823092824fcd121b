/*
 * Reads values back out of a byte array in the layout DataPacker writes, keeping a cursor that
 * each getter or skip moves past what it consumed. Calls must follow the order in which the fields
 * were packed, since nothing in the data records types or lengths. Reading past the end throws
 * instead of returning a default.
 */
package com.garnelix.ue.centurion.ultis

import unsigned.Ubyte
import unsigned.Uint
import unsigned.toUInt
import unsigned.toUbyte
import unsigned.toUint
import java.util.NoSuchElementException

class DataUnpacker constructor(private val mData: ByteArray, private var mOffset: Int = 0) {

    fun getString(): String {
        // index of the zero terminator, searched from the current offset
        val position = (mOffset..mData.lastIndex).firstOrNull { index -> mData[index] == 0x00.toByte() }
            ?: throw NoSuchElementException("Array contains no element matching the predicate.")

        // With bytes 41 42 00 and offset 0, position is 2, giving a two-character string and a new
        // offset of 3; a terminator right at the offset yields an empty string.
        val str = String(mData, mOffset, position - mOffset)

        mOffset = position + 1

        return str
    }

    fun getInt(): Int {
        val value = byteArrayToInt(mData, mOffset)
        mOffset += 4
        return value
    }

    fun getUInt(): Uint {
        val value = byteArrayToInt(mData, mOffset).toUint()
        mOffset += 4
        return value
    }

    fun getLong(): Long {
        val value = byteArrayToLong(mData, mOffset)
        mOffset += 8
        return value
    }

    fun getUByte(): Ubyte {
        val value = mData[mOffset].toUbyte()
        mOffset += 1
        return value
    }

    fun getByte(): Byte {
        val value = mData[mOffset]
        mOffset += 1
        return value
    }

    fun getBoolean(): Boolean {
        val value = mData[mOffset].toUInt()
        mOffset += 1
        // Only a byte of exactly 1 reads as true; any other value, including 2, reads as false.
        return value == 1
    }

    fun getShort(): Short {
        val value = twoBytesToInt(mData[mOffset], mData[mOffset + 1])
        mOffset += 2
        return value.toShort()
    }

    fun getTriplet(): Int {
        val value = bytesToInt(0, mData[mOffset], mData[mOffset + 1], mData[mOffset + 2])
        mOffset += 3
        return value
    }

    fun skip(count: Int): DataUnpacker {
        mOffset += count

        return this
    }

    fun getByteArray(length: Int): ByteArray {
        // Copies length bytes; the end bound is exclusive and must not exceed the data size.
        val value = mData.copyOfRange(mOffset, mOffset + length)

        mOffset += length
        return value
    }

    fun getByteArray(): ByteArray {
        // Copies everything from the current offset through the final byte of the data.
        val value = mData.copyOfRange(mOffset, mData.size)

        mOffset += mData.size
        return value
    }
}
