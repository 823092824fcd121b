/*
 * Reads one reply byte as an unsigned Int, e.g. 0x80 gives 128.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

import unsigned.toUInt

internal object Get32VolumeParser : (DataUnpacker) -> Int {
    override fun invoke(unpacker: DataUnpacker): Int {
        return unpacker.byte.toUInt()
    }
}
