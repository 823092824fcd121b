/*
 * Maps numeric codes to group connection states, and fromCode returns UNKNOWN for codes outside 0
 * to 6, as it does for -1.
 */
package com.garnelix.ue.centurion.cpp.devicedata.wasp

enum class WASPGroupState constructor(val code: Int) {
    NOT_IN_GROUP(0),
    IN_LEGACY_GROUP(1),
    NOT_CONNECTED(2),
    SEARCHING(3),
    CONNECTING(4),
    CONNECTED(5),
    UPDATING(6),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
