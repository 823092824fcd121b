package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

import unsigned.toUByte

/**
 * Any mask other than exactly 0x7F yields false.
 */
internal object AlarmRepeatParser : (DataUnpacker) -> Boolean {
    override fun invoke(unpacker: DataUnpacker): Boolean {
        // second byte is the repeat mask; 0x7F means repeat is set
        return unpacker.skip(1).byte == 0x7F.toUByte()
    }
}
