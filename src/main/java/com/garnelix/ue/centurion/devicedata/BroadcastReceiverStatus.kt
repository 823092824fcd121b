/*
 * Maps the status codes a receiver reports to a broadcaster onto enum entries, and tells whether
 * the receiver plays this broadcast.
 */
package com.garnelix.ue.centurion.devicedata

/**
 * What a receiver reports about itself to a broadcaster (a few status bits). UNKNOWN (-1) stands
 * for a code no status uses.
 */
enum class BroadcastReceiverStatus(val code: Int) {
    POWER_OFF(0x00),
    READY(0x01),
    PLAYING_THIS_BROADCAST(0x02),
    DOESNT_SUPPORT_XUP(0x03),
    UNKNOWN(-1);

    fun isPlaying() = this == PLAYING_THIS_BROADCAST

    companion object {
        /**
         * A linear search over the entries; an unmatched code such as 0x05 yields UNKNOWN.
         */
        fun getByCode(code: Int): BroadcastReceiverStatus = values().find { it.code == code } ?: UNKNOWN
    }
}
