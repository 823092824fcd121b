/*
 * Connection states of a grouping receiver, plus a conversion from a device's broadcast receiver
 * status.
 */
package com.garnelix.ue.centurion.grouping.constants

import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus

enum class GroupingReceiverState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DOUBLE_PRESS_REQUIRED,
    POWER_ON_REQUIRED,
    OUT_OF_RANGE;

    companion object {
        /**
         * Only PLAYING_THIS_BROADCAST maps to CONNECTED; every other status becomes DISCONNECTED,
         * so this conversion never yields the other five states.
         */
        fun from(status: BroadcastReceiverStatus): GroupingReceiverState =
            when(status) {
                BroadcastReceiverStatus.PLAYING_THIS_BROADCAST -> CONNECTED
                else -> DISCONNECTED
            }
    }
}
