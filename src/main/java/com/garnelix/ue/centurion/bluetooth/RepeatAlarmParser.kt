/*
 * Returns true only when the payload's second byte equals 0x7F, compared as unsigned bytes.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.ultis.DataUnpacker
import unsigned.toUByte

internal object RepeatAlarmParser : (ByteArray) -> Boolean {

    override fun invoke(bytes: ByteArray): Boolean {
        val du =  DataUnpacker(bytes)
        // The first byte has no bearing on the result and is stepped over.
        du.skip(1)
        return du.getByte() == 0x7F.toUByte()
    }
}
