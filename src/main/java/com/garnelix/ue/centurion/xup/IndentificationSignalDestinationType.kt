/*
 * Maps a destination code to an enum value by its low byte; for example, 0x102 gives
 * ALL_RECEIVERS.
 */
package com.garnelix.ue.centurion.xup

enum class IndentificationSignalDestinationType(val code: Int) {
    BROADCASTER(0x00),
    ONE_RECEIVER(0x01),
    ALL_RECEIVERS(0x02),
    ALL_SPEAKERS_LEFT_CHANNEL(0x03),
    ALL_SPEAKERS_RIGHT_CHANNEL(0x04),
    ALL_SPEAKERS_CENTER_CHANNEL(0x05);

    companion object {
        fun getByCode(code: Int): IndentificationSignalDestinationType {
            IndentificationSignalDestinationType.values().forEach {
                if (it.code.toByte() == code.toByte()) {
                    return it
                }
            }
            // Unmatched codes fall back to BROADCASTER, so a bad code cannot be told apart from
            // 0x00.
            return BROADCASTER
        }
    }
}
