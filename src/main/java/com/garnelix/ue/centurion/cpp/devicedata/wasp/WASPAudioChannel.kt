/*
 * Maps numeric codes to audio channels.
 */
package com.garnelix.ue.centurion.cpp.devicedata.wasp

enum class WASPAudioChannel constructor(val code: Int) {
    LEFT(0),
    RIGHT(1),
    CENTER(2),
    UNKNOWN(-1);

    companion object {
        /**
         * Any code without a match, including -1, yields UNKNOWN instead of failing.
         */
        fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
