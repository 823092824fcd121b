/*
 * Reads one byte from the reply with CPPDataUnpacker and looks it up as a ChannelSource code,
 * giving null when fromCode does.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

internal object GetCurrentSourceParser : (ByteArray) -> ChannelSource?{

    override fun invoke(byteArray: ByteArray): ChannelSource? {
        // toInt sign-extends the byte, so a byte of 0x80 or above reaches fromCode as a negative
        // number.
        return ChannelSource.fromCode(CPPDataUnpacker(byteArray).byte.toInt())
    }
}
