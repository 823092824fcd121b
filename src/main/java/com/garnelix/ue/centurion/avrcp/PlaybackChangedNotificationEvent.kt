/*
 * Builds a playback-state notification either from explicit values or by unpacking a raw payload;
 * both fields have defaults so the byte constructor can delegate first and fill them in
 * afterwards.
 */
package com.garnelix.ue.centurion.avrcp

import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.DataUnpacker
import com.garnelix.ue.centurion.utils.MAC
import unsigned.toUInt

class PlaybackChangedNotificationEvent(
    var state: PlaybackState = PlaybackState.UNKNOWN,
    var target: MAC = MAC()
) : INotification {

    // Payload: one state byte followed by the 6-byte target address
    constructor(data: ByteArray) : this() {
        with(DataUnpacker(data)) {
            // The byte is widened unsigned before lookup, so any code outside 0..2 becomes UNKNOWN
            // instead of throwing.
            state = PlaybackState.fromCode(byte.toUInt())
            target = MAC(getByteArray(6))
        }
    }

    override fun toString(): String {
        return "[Notification device playback state $state]"
    }
}
