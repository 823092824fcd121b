/*
 * Carries a device streaming status mapped from the first notification byte through
 * DeviceStreamingStatus.getByCode; the no-argument constructor leaves it UNDEFINED.
 */
package com.garnelix.ue.centurion.legacy.events.notifications

import com.garnelix.ue.centurion.legacy.devicedata.DeviceStreamingStatus
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import com.garnelix.ue.centurion.notificate.INotification
import unsigned.toUInt

class DeviceStreamingStatusEvent : INotification {

    constructor(data: ByteArray) {
        // Property initializers run before this body, so this assignment replaces the UNDEFINED
        // default.
        this.streamingStatus = DeviceStreamingStatus.getByCode(DataUnpacker(data).byte.toUInt())
    }

    constructor()

    var streamingStatus: DeviceStreamingStatus = DeviceStreamingStatus.UNDEFINED

    override fun toString(): String {
        return "[Notification devicestreaming status $streamingStatus]"
    }
}
