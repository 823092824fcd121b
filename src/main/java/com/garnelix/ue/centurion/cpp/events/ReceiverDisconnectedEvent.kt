package com.garnelix.ue.centurion.cpp.events

import com.garnelix.ue.centurion.connection.ConnectionType

/**
 * Generated when a device is disconnected
 */
data class ReceiverDisconnectedEvent (
    val address: String,
    val connectionType: ConnectionType
)
