package com.garnelix.ue.centurion.events

/**
 * Direction of a connectivity change.
 */
enum class ConnectivityEventType {
    /**
     * The device connected
     */
    Connected,
    /**
     * The device disconnected
     */
    Disconnected
}
