/*
 * Reads the first reply byte as unsigned, so 0xFF yields 255, not -1.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

import unsigned.toUInt

internal object Get16VolumeParser : (DataUnpacker) -> Int {
    override fun invoke(unpacker: DataUnpacker): Int {
        return unpacker.byte.toUInt()
    }
}
