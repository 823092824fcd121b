/*
 * Builds a track-position notification, either from given values or by unpacking a raw payload;
 * both fields default to zero so the byte constructor can delegate and then overwrite them.
 */
package com.garnelix.ue.centurion.avrcp

import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.DataUnpacker

class TrackPositionChangedNotificationEvent(
    var length: Int = 0,
    var elapsed: Int = 0
) : INotification {
    // Payload: track length followed by elapsed time, both as ints
    constructor(data: ByteArray) : this() {
        with(DataUnpacker(data)) {
            length = int
            elapsed = int
        }
    }

    override fun toString(): String {
        // Both values are printed as stored, with no unit conversion.
        return "[Notification track position changed. Length: $length Elapse: $elapsed]"
    }
}
