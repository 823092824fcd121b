/*
 * Holds a track's length and elapsed position decoded from notification bytes.
 */
package com.garnelix.ue.centurion.legacy.events.notifications

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import com.garnelix.ue.centurion.notificate.INotification

class TrackLengthInfoEvent(
    var trackLength: Int = 0,
    var trackElapsed: Int = 0
) : INotification {

    constructor(data: ByteArray) : this() {
        // Read order sets meaning: the first int becomes trackLength and the next trackElapsed.
        val unpacker = DataUnpacker(data)
        trackLength = unpacker.int
        trackElapsed = unpacker.int
    }


    override fun toString(): String {
        return "TrackLengthInfo (track length: $trackLength, track elapsed: $trackElapsed)"
    }
}
