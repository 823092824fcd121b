/*
 * Appends values to a growing byte buffer in call order, and each add returns the same packer so
 * calls chain. Strings end with a zero byte, booleans take one byte and numbers take a fixed
 * width.
 */
package com.garnelix.ue.centurion.utils

import java.io.ByteArrayOutputStream
import java.io.IOException

import unsigned.Uint

open class DataPacker {

    protected val outputStream: ByteArrayOutputStream

    init {
        outputStream = ByteArrayOutputStream()
    }

    @Throws(IllegalArgumentException::class)
    open fun add(string: String): DataPacker {
        try {
            // Kotlin's toByteArray encodes as UTF-8, and the trailing 0 byte marks the end that
            // DataUnpacker.getString scans for.
            outputStream.write(string.toByteArray())
            outputStream.write(0)
        } catch (e: IOException) {
            throw IllegalArgumentException()
        }
        return this
    }

    fun add(value: Int): DataPacker {
        // Bytes go from getByte(3) down to getByte(0).
        outputStream.write(byteArrayOf(value.getByte(3), value.getByte(2), value.getByte(1), value.getByte(0)))
        return this
    }

    fun add(value: Uint): DataPacker {
        outputStream.write(byteArrayOf(value.getByte(3), value.getByte(2), value.getByte(1), value.getByte(0)))
        return this
    }

    @Throws(IOException::class)
    fun add(value: Long): DataPacker {
        outputStream.write(byteArrayOf(
                value.getByte(7), value.getByte(6),
                value.getByte(5), value.getByte(4),
                value.getByte(3), value.getByte(2),
                value.getByte(1), value.getByte(0)))

        return this
    }

    fun add(value: Short): DataPacker {
        outputStream.write(byteArrayOf(getMSB(value), getLSB(value)))
        return this
    }

    fun add(value: Byte): DataPacker {
        outputStream.write(byteArrayOf(value))
        return this
    }

    fun add(value: Boolean): DataPacker {
        // Writes 1 or 0, and DataUnpacker.boolean treats only 1 as true.
        outputStream.write(byteArrayOf(if (value) 1 else 0))
        return this
    }

    fun add(value: ByteArray): DataPacker {
        outputStream.write(value)
        return this
    }

    /**
     * The stream is never reset, so a second call returns the earlier bytes plus anything added
     * since.
     */
    fun build(): ByteArray = outputStream.toByteArray()
}
