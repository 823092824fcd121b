/*
 * Maps numeric codes to audio roles, with UNDEFINED at code 0 and UNKNOWN for codes that match
 * nothing.
 */
package com.garnelix.ue.centurion.cpp.devicedata.wasp

enum class WASPAudioRole constructor(val code: Int) {
    UNDEFINED(0),
    AUDIO_SOURCE(1),
    AUDIO_SINK(2),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
