/*
 * Packer variant that writes strings with a one-byte length prefix and can write raw single bytes.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.google.common.base.Charsets
import com.garnelix.ue.centurion.utils.DataPacker

class CPPDataPacker : DataPacker() {
    public override fun add(string: String) = apply {
        val payload = string.toByteArray(Charsets.UTF_8)
        // CPPDataUnpacker.getString reads this one byte back as the string length.
        outputStream.write(payload.size)
        outputStream.write(payload)
    }

    fun addUnsignedByte(value: Int) = apply {
        outputStream.write(value)
    }
}
