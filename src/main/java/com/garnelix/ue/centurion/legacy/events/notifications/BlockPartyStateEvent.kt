/*
 * Holds a status change mask decoded from a notification's bytes.
 */
package com.garnelix.ue.centurion.legacy.events.notifications

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import com.garnelix.ue.centurion.notificate.INotification
import unsigned.toUInt

class BlockPartyStateEvent(
    var notificationStatusChangeMask: Int = 0
) : INotification {

    /**
     * Only the first byte is read and converted with toUInt; any later bytes are ignored.
     */
    constructor(data: ByteArray) : this(DataUnpacker(data).byte.toUInt())

    override fun toString(): String {
        return StringBuilder().apply {

            append("[Notification change status mask: ").append(notificationStatusChangeMask).append("\n")

            // Drops the newline appended above and closes the bracket, giving e.g. [Notification
            // change status mask: 3].
            deleteCharAt(length - 1).append("]")

        }.toString()
    }
}
