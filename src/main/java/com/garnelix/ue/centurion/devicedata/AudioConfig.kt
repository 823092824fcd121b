/*
 * Maps numeric audio channel codes to enum values, and getByCode returns UNKNOWN for any unlisted
 * code.
 */
package com.garnelix.ue.centurion.devicedata

enum class AudioConfig(val code: Int) {
    Stereo(0),
    LeftChannel(1),
    RightChannel(2),
    UNKNOWN(-1);

    companion object {
        fun getByCode(code: Int) =
                AudioConfig.values().find { it.code == code } ?: UNKNOWN
    }
}
