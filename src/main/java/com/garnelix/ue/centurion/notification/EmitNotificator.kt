/*
 * Sends every parsed notification to CenturionEventBus after setting it to this notificator's
 * device.
 */
package com.garnelix.ue.centurion.notification

import com.garnelix.ue.centurion.CenturionEventBus
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.log.CLog

open class EmitNotificator<T : DeviceNotification>(device: Device, commandId: Int, resultParcel: (device: Device, message: ByteArray) -> T) : CenturionNotificator<T>(device, commandId, resultParcel) {

    override fun onNotificationReceived(notification: T) {
        CLog.d(this, "On notification received. Emit event: $notification")
        // Overwrites whatever device the parser set, so posted events carry this notificator's
        // device.
        notification.device = device
        CenturionEventBus.post(notification)
    }
}
