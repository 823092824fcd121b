/*
 * Maps streaming status codes 0 to 7 to named states and groups the connected ones, so callers can
 * test pairing with a single check.
 */
package com.garnelix.ue.centurion.legacy.devicedata

/**
 * Streaming status a legacy speaker reports for its DoubleUp (TWS) link and pairing.
 */
enum class DeviceStreamingStatus(val code: Int) {
    TWS_DISCONNECTED(0),
    TWS_CONNECTED(1),
    TWS_STREAMING(2),
    TWS_STREAMING_STOPPED(3),
    TWS_PAIRING_FAILED(4),
    TWS_LINK_LOSS(5),
    PAIRING_IN_DISCOVERY_MODE(6),
    PAIRING_IN_INQUIRY_MODE(7),
    UNDEFINED(-1);

    /**
     * True while the speaker is in a DoubleUp pair, streaming or not.
     */
    fun isDevicePairedStatus(): Boolean =
        this == TWS_CONNECTED || this == TWS_STREAMING || this == TWS_STREAMING_STOPPED

    companion object {
        /**
         * Any unlisted code, such as 8, gives UNDEFINED, and so does -1, which is UNDEFINED's own
         * code.
         */
        fun getByCode(code: Int): DeviceStreamingStatus = values().find { it.code == code } ?: UNDEFINED
    }
}
