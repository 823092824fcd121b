/*
 * Joins the payload's first three bytes, read one after another as decimal Ints, with dots; bytes
 * 02 00 05 give "2.0.5".
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.ultis.DataUnpacker

internal object HardwareRevisionParser : (ByteArray) -> String {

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
