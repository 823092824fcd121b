/*
 * Collapses a broadcast receiver status into a coarser receiver readiness enum.
 */
package com.garnelix.ue.howhigh.legacy

import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus

enum class XUPReceiverStatus {
    READY,
    POWER_OFF,
    SECURED,
    NOT_SUPPORTED,
    UNKNOWN;

    companion object {
        fun getStatus(status: BroadcastReceiverStatus): XUPReceiverStatus {
            // Only three statuses map to a named state; every other status, including
            // PLAYING_THIS_BROADCAST, falls through to READY, and SECURED is never returned.
            return when (status) {
                BroadcastReceiverStatus.POWER_OFF -> {
                    POWER_OFF
                }
                BroadcastReceiverStatus.DOESNT_SUPPORT_XUP -> {
                    NOT_SUPPORTED
                }
                BroadcastReceiverStatus.UNKNOWN -> {
                    UNKNOWN
                }
                else -> {
                    READY
                }
            }
        }

    }
}
