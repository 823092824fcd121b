/*
 * Maps numeric codes to audio switch modes; WASPGroupOptions decodes its last field with fromCode,
 * which gives UNKNOWN for unmatched codes.
 */
package com.garnelix.ue.centurion.cpp.devicedata.wasp

enum class WASPAudioSwitch constructor(val code: Int) {
    Yield(0),
    TAKE_OVER(1),
    USER_SELECTED(2),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
