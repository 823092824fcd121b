/*
 * Decodes a response payload into a ChannelSource.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

/**
 * [ChannelSource]パーサ。
 */
internal object ActiveSourceParser : (ByteArray) -> ChannelSource {
    /**
     * Reads a single byte through the unpacker and looks it up by its integer code.
     */
    override fun invoke(payload: ByteArray): ChannelSource =
        ChannelSource.fromCode(CPPDataUnpacker(payload).byte.toInt())
}
