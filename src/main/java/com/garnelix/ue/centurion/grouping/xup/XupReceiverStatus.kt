package com.garnelix.ue.centurion.grouping.xup

import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus

/**
 * Indicates the status of a receiver, according to a broadcast transmitter.
 */
enum class XupReceiverStatus {
    /** The receiver is ready. */
    READY,

    /** The receiver is powered off. */
    POWER_OFF,

    /** The receiver is secured. */
    SECURED,

    /** The receiver does not support XUP */
    NOT_SUPPORTED,

    /** UNKNOWN status */
    UNKNOWN;

    companion object {
        /**
         * Given a broadcast receiver status, convert to a receiver status.
         *
         * Statuses without a specific mapping are treated as [READY].
         *
         * @param status The status of the receiver device.
         */
        fun getStatus(status: BroadcastReceiverStatus): XupReceiverStatus {
            // Statuses without their own branch fall through to READY. SECURED is never produced
            // here, so it can only be assigned by other code.
            return when (status) {
                BroadcastReceiverStatus.POWER_OFF -> POWER_OFF
                BroadcastReceiverStatus.DOESNT_SUPPORT_XUP -> NOT_SUPPORTED
                BroadcastReceiverStatus.UNKNOWN -> UNKNOWN
                else -> READY
            }
        }
    }
}
