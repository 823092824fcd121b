/*
 * Maps numeric codes to audio states, and fromCode gives UNKNOWN for any code outside 0 to 3.
 */
package com.garnelix.ue.centurion.cpp.devicedata.wasp

enum class WASPAudioState constructor(val code: Int) {
    NOT_IN_GROUP(0),
    IDLE(1),
    ACTIVE_SOURCE(2),
    ACTIVE_SINK(3),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
