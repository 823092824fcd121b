/*
 * Names the stages of a device connection by numeric code. fromCode scans the entries in order and
 * returns UNKNOWN for any code outside 0 to 5.
 */
package com.garnelix.ue.centurion.cpp.device

/**
 * Device connection state.
 */
enum class DeviceConnectionState(val code: Int) {
    NOT_CONNECTED(0),
    CONNECTED(1),
    IP_ADDRESS_OBTAINED(2),
    INTERNET_CONNECTED(3),
    DISCONNECTING(4),
    CONNECTING(5),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int): DeviceConnectionState {
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
