/*
 * Reads a volume from the first response byte, converted to an unsigned Int.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.ultis.DataUnpacker

import unsigned.toUInt

/**
 * @suppress
 */
internal object Volume16Reader : (ByteArray) -> Int {
    override fun invoke(bytes: ByteArray): Int = DataUnpacker(bytes).getByte().toUInt()
}
