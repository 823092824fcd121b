/*
 * Models a device power-down notification that carries nothing beyond the device itself.
 */
package com.garnelix.ue.centurion.events.notifications

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.notification.DeviceNotification

class PowerDownEvent(device: Device) : DeviceNotification(device) {

    /**
     * Any payload bytes are ignored; only the device is passed to the primary constructor.
     */
    constructor(device: Device, data: ByteArray) : this(device)

    override fun toString(): String {
        return "[Notification power down]"
    }
}
