/*
 * Carries one flag saying whether a command sent over broadcast was delivered, built either
 * directly or from a raw payload, and rendered as readable text.
 */
package com.garnelix.ue.centurion.xup.events

import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.DataUnpacker
import java.util.Locale

class SendDataOverBroadcastResultNotificationEvent : INotification {

    var isCommandDelivered: Boolean = false

    constructor(isCommandDelivered: Boolean = false) {
        this.isCommandDelivered = isCommandDelivered
    }

    /**
     * Delegates to this() first, so the flag starts false before the unpacked value replaces it.
     */
    constructor(data: ByteArray) : this() {
        val dataUnpacker = DataUnpacker(data)
        this.isCommandDelivered = dataUnpacker.boolean
    }

    override fun toString(): String {
        val builder = StringBuilder("[Notification send data over broadcast: ")
        // %b prints the flag as true or false, giving for example "[Notification send data over
        // broadcast: Receiver was message deliver true]".
        builder.append(String.format(Locale.US,
                "Receiver was message deliver %b",
                isCommandDelivered))
        builder.append("]")
        return builder.toString()
    }
}
