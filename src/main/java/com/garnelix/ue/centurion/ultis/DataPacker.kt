/*
 * Serializes values into one growing byte buffer through chained add calls, and build returns a
 * copy of everything written so far. Strings end with a zero byte, booleans become a single 1 or
 * 0, and ints take four bytes and shorts two, in the order their byte helpers give.
 */
package com.garnelix.ue.centurion.ultis

import java.io.ByteArrayOutputStream
import java.io.IOException

class DataPacker {
    private val outputStream = ByteArrayOutputStream()

    fun add(string: String): DataPacker {
        try {
            val stringBytes = string.toByteArray()

            outputStream.write(stringBytes)

            //make it a zero terminated string
            outputStream.write(0)

            return this
        } catch (e: IOException) {
            // The IOException is rethrown as an IllegalArgumentException without its cause.
            throw IllegalArgumentException()
        }

    }

    fun add(value: Int): DataPacker {
        outputStream.write(byteArrayOf(value.getByte(3), value.getByte(2), value.getByte(1), value.getByte(0)))

        return this
    }

    fun add(value: Short): DataPacker {
        outputStream.write(byteArrayOf(value.MSB, value.LSB))

        return this
    }

    fun add(value: Byte): DataPacker {
        outputStream.write(byteArrayOf(value))

        return this
    }

    fun add(value: Boolean): DataPacker {
        outputStream.write(byteArrayOf(if (value) 1 else 0))

        return this
    }

    fun add(value: ByteArray): DataPacker {
        outputStream.write(value)

        return this
    }

    fun build(): ByteArray {
        return outputStream.toByteArray()
    }
}
