/*
 * Builds a byte message by appending values one after another into one in-memory buffer and
 * handing back the bytes with build(). Every add overload returns the same packer, so calls chain,
 * and the order of calls is the order of fields in the output. Nothing records field types or
 * lengths, so a reader has to consume the fields in the same order and widths, as DataUnpacker
 * does.
 */
package com.garnelix.ue.centurion.legacy.utils

import com.garnelix.ue.centurion.utils.getByte
import com.garnelix.ue.centurion.utils.getLSB
import com.garnelix.ue.centurion.utils.getMSB
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.text.Charsets

class DataPacker() {

    private val outputStream = ByteArrayOutputStream()

    fun add(string: String): DataPacker {
        try {
            // The string is written as its UTF-8 bytes followed by a zero byte, so it must not
            // contain a zero character. A reader that stops at the first zero would cut it short
            // there.
            val stringBytes: ByteArray = string.toByteArray(Charsets.UTF_8)
            outputStream.write(stringBytes)
            outputStream.write(0)
        } catch (e: IOException) {
            // I/O failures from the stream are rethrown as IllegalArgumentException, without the
            // original exception attached.
            throw IllegalArgumentException()
        }
        return this
    }

    fun add(value: Int): DataPacker {
        // Writes four bytes, getByte(3) first and getByte(0) last.
        outputStream.write(
            byteArrayOf(
                value.getByte(3),
                value.getByte(2),
                value.getByte(1),
                value.getByte(0)
            )
        )
        return this
    }

    fun add(value: Short): DataPacker {
        outputStream.write(
            byteArrayOf(
                getMSB(value),
                getLSB(value)
            )
        )
        return this
    }

    fun add(value: Byte): DataPacker {
        outputStream.write(byteArrayOf(value))
        return this
    }

    fun add(value: Boolean): DataPacker {
        // true becomes 1 and false becomes 0, matching DataUnpacker.boolean, which only accepts 1
        // as true.
        outputStream.write(byteArrayOf(if (value) 0x01 else 0x00))
        return this
    }

    fun add(value: ByteArray): DataPacker {
        // Raw bytes are written with no length prefix, so the reader must already know the count,
        // for example through getByteArray(length).
        outputStream.write(value)
        return this
    }

    fun build(): ByteArray {
        // Returns a copy of everything written so far. Later adds keep appending to the same
        // buffer.
        return outputStream.toByteArray()
    }
}
