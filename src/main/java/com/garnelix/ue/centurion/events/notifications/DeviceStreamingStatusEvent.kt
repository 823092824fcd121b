package com.garnelix.ue.centurion.events.notifications

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.devicedata.DeviceStreamingStatus
import com.garnelix.ue.centurion.notification.DeviceNotification
import com.garnelix.ue.centurion.ultis.DataUnpacker
import unsigned.toUInt

/**
 * The active and inactive notification status of [Device] streaming.
 *
 * @property device android bluetooth of type [Device]
 * @property streamingStatus the [DeviceStreamingStatus]
 *
 */
class DeviceStreamingStatusEvent(device: Device) : DeviceNotification(device) {

    /**
     * Stays UNDEFINED when built through the primary constructor, which reads no payload.
     */
    var streamingStatus = DeviceStreamingStatus.UNDEFINED

    override fun toString() = "[Notification devicestreaming status $streamingStatus]"

    /**
     * The first byte is read unsigned before lookup, so codes from 128 to 255 stay positive.
     */
    constructor(device: Device, data: ByteArray) : this(device) {
        streamingStatus = DeviceStreamingStatus.getByCode(
            DataUnpacker(data).byte.toUInt()
        )
    }
}
