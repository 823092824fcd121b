/*
 * Maps a broadcast receiver status onto a four-state connection enum.
 */
package com.garnelix.ue.howhigh.legacy

import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus

enum class XUPReceiverConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING;

    companion object {
        fun getConnectionState(status: BroadcastReceiverStatus): XUPReceiverConnectionState {
            // Only PLAYING_THIS_BROADCAST counts as connected; CONNECTING and DISCONNECTING are
            // never returned here.
            return if (status == BroadcastReceiverStatus.PLAYING_THIS_BROADCAST) {
                CONNECTED
            } else {
                DISCONNECTED
            }
        }
    }
}
