package com.garnelix.ue.centurion.connection

/**
 * The connection type.
 */
enum class ConnectionType {
    /**
     * Serial Port Profile
     */
    SPP,

    /**
     * Bluetooth Low Energy
     */
    BLE,

    /**
     * Unknown connection type
     */
    UNKNOWN
}
