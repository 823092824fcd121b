/*
 * Maps code 0 to creating a group, code 1 to joining one, and anything else to UNKNOWN.
 */
package com.garnelix.ue.centurion.cpp.devicedata.wasp

enum class WASPGroupMethod constructor(val code: Int) {
    CREATE(0),
    JOIN(1),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
