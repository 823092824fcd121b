/*
 * Maps numeric codes to group audio modes; WASPAudioMode decodes its first field with fromCode,
 * which returns UNKNOWN for unmatched codes.
 */
package com.garnelix.ue.centurion.cpp.devicedata.wasp

enum class WASPGroupAudioMode constructor(val code: Int) {
    DOUBLE_UP_WITH_VOLUME_SYNC(0),
    DOUBLE_UP_WITH_OFFSET(1),
    STEREO(2),
    STEREO_REVERSED(3),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
