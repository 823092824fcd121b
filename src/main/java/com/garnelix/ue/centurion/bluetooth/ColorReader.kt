/*
 * Reads a colour as a short from the response start, widened to an unsigned Int.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.ultis.DataUnpacker

import unsigned.toUInt

/**
 * @suppress
 */
internal object ColorReader : (ByteArray) -> Int {
    override fun invoke(bytes: ByteArray): Int = DataUnpacker(bytes).getShort().toUInt()
}
