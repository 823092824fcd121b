/*
 * Builds a dotted version string from the payload's first three bytes, read in turn as decimal
 * Ints; bytes 01 0A 03 give "1.10.3".
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.ultis.DataUnpacker

internal object FirmwareVersionParser : (ByteArray) -> String {

    override fun invoke(bytes: ByteArray): String {
        val du = DataUnpacker(bytes)
        return with(StringBuilder()) {
            append(du.getByte().toInt())
            append(".")
            append(du.getByte().toInt())
            append(".")
            append(du.getByte().toInt())
        }.toString()
    }
}
