/*
 * Holds a track's length and elapsed value, either passed in directly or read from a notification
 * payload as two ints in a row through DataUnpacker.
 */
package com.garnelix.ue.centurion.events.notifications

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.notification.DeviceNotification
import com.garnelix.ue.centurion.ultis.DataUnpacker

class TrackLengthInfoEvent(device: Device,
                           var trackLength: Int = 0,
                           var trackElapsed: Int = 0) : DeviceNotification(device) {

    constructor(device: Device, data: ByteArray) : this(device) {
        val unpacker = DataUnpacker(data)

        // Read order matters: the first int becomes the length and the second the elapsed value,
        // so swapping these lines would swap the fields.
        trackLength = unpacker.getInt()
        trackElapsed = unpacker.getInt()
    }

    override fun toString(): String {
        return "TrackLengthInfo (track length: $trackLength, track elapsed: $trackElapsed)"
    }
}
