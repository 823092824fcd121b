/*
 * Turns a device ID reply into a String, choosing between decoding the raw bytes and the
 * unpacker's string read.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import kotlin.text.Charsets

/**
 * Device ID parser; a full 8 bytes with a nonzero last byte is taken whole, otherwise it is read
 * as a string.
 */
internal val deviceIDParser: (DataUnpacker) -> String by lazy {
    {
        // an 8-byte ID without a terminating zero is decoded as a whole
        if(it.data.size == 8 && it.data[7] != 0.toByte()){
            // Decodes all 8 bytes as UTF-8, since there is no terminating zero to stop at.
            it.data.copyOfRange(0, it.data.size).toString(Charsets.UTF_8)
        }else{
            // Covers replies shorter or longer than 8 bytes, and 8-byte replies ending in zero; a
            // 5-byte reply, for example, takes this branch.
            it.string
        }
    }
}
