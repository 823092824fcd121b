/*
 * Maps codes 0 to 2 to the reason a channel source changed, falling back to UNKNOWN for any
 * unlisted code.
 */
package com.garnelix.ue.centurion.cpp.devicedata

enum class ChannelSourceChangeReason(val code: Int) {
    BUTTON_PRESS(0),
    SOURCE_FORCED(1),
    APP_TRIGGERED(2),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int): ChannelSourceChangeReason {
            val type: ChannelSourceChangeReason = values().find { it.code == code } ?: UNKNOWN
            return type
        }
    }
}
