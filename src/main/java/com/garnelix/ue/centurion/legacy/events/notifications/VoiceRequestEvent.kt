/*
 * Decodes a state and a cue state from a notification's first two bytes and exposes a receiver
 * list.
 */
package com.garnelix.ue.centurion.legacy.events.notifications

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.xup.BroadcastReceiverInfo
import java.util.Locale
import unsigned.toUInt

class VoiceRequestEvent(data: ByteArray) : INotification {

    internal var state = 0
    internal var cueState = 0
    /**
     * receiversList returns this var, so assigning mReceiversList changes what receiversList
     * gives.
     */
    var mReceiversList: List<BroadcastReceiverInfo> = ArrayList()
    val receiversList: List<BroadcastReceiverInfo>
        get() = mReceiversList

    init {
        DataUnpacker(data).apply {
            // The first byte becomes state and the second cueState, in that order.
            state = byte.toUInt()
            cueState = byte.toUInt()
        }
    }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("[Notification broadcast: ")
        // Only the receiver count is printed, e.g. [Notification broadcast: Receiver count 2].
        builder.append(String.format(Locale.US, "Receiver count %d", mReceiversList.size))
        builder.append("]")
        return builder.toString()
    }
}
