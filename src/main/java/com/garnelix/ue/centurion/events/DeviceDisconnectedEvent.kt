/*
 * Event holding a single read-only Device reference, with no other fields or behavior.
 */
package com.garnelix.ue.centurion.events

import com.garnelix.ue.centurion.Device

class DeviceDisconnectedEvent(
    val device: Device
)
