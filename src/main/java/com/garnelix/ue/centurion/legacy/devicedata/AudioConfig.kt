/*
 * Maps integer audio channel codes to enum values; getByCode returns UNKNOWN for any unmatched
 * code.
 */
package com.garnelix.ue.centurion.legacy.devicedata

/**
 * Audio configuration.
 */
enum class AudioConfig(val code: Int) {
    Stereo(0),
    LeftChannel(1),
    RightChannel(2),
    UNKNOWN(-1);

    companion object {
        fun getByCode(code: Int) : AudioConfig =
                values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
