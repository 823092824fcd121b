/*
 * Decodes a playback info payload by reading its fields in sequence from one CPPDataUnpacker.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.avrcp.PlaybackInfo
import com.garnelix.ue.centurion.avrcp.PlaybackState
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import com.garnelix.ue.centurion.utils.MAC

import unsigned.toUInt

internal object PlaybackInfoParser : (ByteArray) -> PlaybackInfo {

    override fun invoke(payload: ByteArray): PlaybackInfo {
        val unpacker = CPPDataUnpacker(payload)
        // Kotlin evaluates arguments in order, so the reads follow the payload layout: state byte,
        // six address bytes, then two unsigned ints widened to Long; reordering the arguments
        // would shift every field.
        return PlaybackInfo(
            PlaybackState.fromCode(unpacker.byte.toUInt()),
            MAC(unpacker.getByteArray(6)),
            unpacker.uInt.toLong(),
            unpacker.uInt.toLong(),
        )
    }
}
