/*
 * Maps broadcaster state codes 0 to 2 to named states; any other code yields UNKNOWN instead of an
 * exception.
 */
package com.garnelix.ue.centurion.cpp.devicedata

enum class BroadcasterState(val code: Int) {
    NOT_STARTED(0),
    STARTED(1),
    PLAYING(2),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int): BroadcasterState {
            val type: BroadcasterState = values().find { it.code == code } ?: UNKNOWN
            return type
        }
    }
}
