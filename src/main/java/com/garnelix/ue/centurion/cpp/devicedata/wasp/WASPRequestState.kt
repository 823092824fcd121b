/*
 * Maps codes 0 to 2 to the request, granted and cancelled states, and any other code to UNKNOWN.
 */
package com.garnelix.ue.centurion.cpp.devicedata.wasp

enum class WASPRequestState constructor(val code: Int) {
    REQUEST(0),
    GRANTED(1),
    CANCELLED(2),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
