/*
 * Maps numeric codes to group join outcomes.
 */
package com.garnelix.ue.centurion.cpp.devicedata.wasp

enum class WASPGroupJoinStatus(val code: Int) {
    GROUP_JOINED(0),
    NEW_GROUP(1),
    NOT_FOUND(2),
    REJECTED(3),
    OTHER_ERRORS(4),
    UNKNOWN(-1);

    /**
     * Only NOT_FOUND, REJECTED and OTHER_ERRORS count, so UNKNOWN returns false and an
     * unrecognised code is not reported as a failure.
     */
    fun isFail(): Boolean {
        return this == NOT_FOUND || this == REJECTED || this == OTHER_ERRORS
    }

    companion object {
        fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
