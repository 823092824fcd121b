/*
 * Decodes a two-byte audio mode payload: the first byte selects a Mode and the second is the
 * channel position; BroadcasterStatus builds one from two bytes of its own payload.
 */
package com.garnelix.ue.centurion.cpp.devicedata

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class AudioMode(
    var audioMode: Mode,
    val channelPosition: Int
) {
    enum class Mode(val code: Int) {
        DOUBLE_UP(0),
        STEREO(1),
        REVERSE_STEREO(2),
        UNKNOWN(-1);

        companion object {
            fun fromCode(code: Int): Mode {
                // Any code other than 0, 1 or 2 maps to UNKNOWN rather than failing.
                val type: Mode = values().find { it.code == code } ?: UNKNOWN
                return type
            }
        }
    }

    /**
     * channelPosition is not part of the text.
     */
    override fun toString(): String {
        return "[AudioMode=$audioMode]"
    }

    companion object {
        fun buildFromPaydata(paydata: ByteArray): AudioMode {
            Preconditions.checkNotNull(paydata)
            val unpacker = CPPDataUnpacker(paydata)
            val audioMode = Mode.fromCode(unpacker.unsignedByte.toInt())
            val channelPosition = unpacker.unsignedByte.toInt()

            return AudioMode(audioMode, channelPosition)
        }


    }
}
