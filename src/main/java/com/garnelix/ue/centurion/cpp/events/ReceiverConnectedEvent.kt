package com.garnelix.ue.centurion.cpp.events

import com.garnelix.ue.centurion.cpp.device.ICPPDevice

/**
 * Generated when a device connection is complete
 */
data class ReceiverConnectedEvent(
    val device: ICPPDevice
)
