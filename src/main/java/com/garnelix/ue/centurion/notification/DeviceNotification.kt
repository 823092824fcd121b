/*
 * Base for device notifications: it holds a reassignable device and makes each subclass define
 * toString.
 */
package com.garnelix.ue.centurion.notification

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.messaging.INotification

open abstract class DeviceNotification(var device: Device) : INotification {
    abstract override fun toString():String
}
