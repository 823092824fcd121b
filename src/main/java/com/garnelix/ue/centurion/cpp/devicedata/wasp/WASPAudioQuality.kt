/*
 * Maps numeric codes to audio bitrate settings, and fromCode returns UNKNOWN for any code outside
 * 0 to 4.
 */
package com.garnelix.ue.centurion.cpp.devicedata.wasp

enum class WASPAudioQuality constructor(val code: Int) {
    KBPS64(0),
    KBPS96(1),
    KBPS128(2),
    KBPS192(3),
    KBPS256(4),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
