package com.garnelix.ue.centurion.cpp.events

import com.garnelix.ue.centurion.connection.ConnectionType

/**
 * Generated when the device goes into deep sleep
 */
data class DeviceDeepSleepEvent (
        val address: String,
        val connectionType: ConnectionType
)
