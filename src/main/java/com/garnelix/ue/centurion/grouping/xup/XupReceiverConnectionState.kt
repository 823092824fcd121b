package com.garnelix.ue.centurion.grouping.xup

import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus

/**
 * Represents the connection state, from the transmitter's perspective, of another receiver.
 */
enum class XupReceiverConnectionState {
    DISCONNECTED,

    CONNECTING,

    CONNECTED,

    DISCONNECTING;

    companion object {
        /**
         * Given a broadcast receiver status, convert to a connection state.
         *
         * Only [BroadcastReceiverStatus.PLAYING_THIS_BROADCAST] counts as connected.
         *
         * @param status The status of the receiver device.
         */
        fun getConnectionState(status: BroadcastReceiverStatus): XupReceiverConnectionState {
            // Every other status, including unknown or powered off, maps to DISCONNECTED.
            // CONNECTING and DISCONNECTING are never produced here.
            return if (status == BroadcastReceiverStatus.PLAYING_THIS_BROADCAST) {
                CONNECTED
            } else {
                DISCONNECTED
            }
        }
    }
}
