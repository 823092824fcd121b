/*
 * Maps numeric playback-state codes to enum states, falling back to UNKNOWN.
 */
package com.garnelix.ue.centurion.avrcp

enum class PlaybackState(val code: Int) {
    IDLE(0),
    A2DP(1),
    OTHER(2),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int): PlaybackState {
            // For example, 1 gives A2DP, while 200 matches nothing and yields UNKNOWN.
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
