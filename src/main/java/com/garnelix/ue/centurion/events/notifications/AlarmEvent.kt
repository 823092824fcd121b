package com.garnelix.ue.centurion.events.notifications

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.devicedata.AlarmNotificationFlags
import com.garnelix.ue.centurion.notification.DeviceNotification

/**
 * The status change notification of alarm
 *
 * @property device  returned android bluetooth of type [Device]
 * @property flag of type [AlarmNotificationFlags]
 */
class AlarmEvent(
    device: Device,
    var flag: AlarmNotificationFlags = AlarmNotificationFlags.UNKNOWN
) : DeviceNotification(device) {

    /**
     * Prints only the flag; the device is left out of the text.
     */
    override fun toString() = "[Notification alarm. Flag: $flag]"

    /**
     * The flag is read from the second byte of the payload
     */
    constructor(device: Device, payload: ByteArray) : this(
        device,
        AlarmNotificationFlags.getFromCode(payload[1])
    )
}
