/*
 * Decodes a broadcaster's receiver report into BroadcastReceiverInfo records kept in packet order.
 * The count byte fixes how many fixed-size slices are cut from the rest, and toString renders the
 * whole list for logs.
 */
package com.garnelix.ue.centurion.xup.events

import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.DataUnpacker
import com.garnelix.ue.centurion.xup.BroadcastReceiverInfo

/**
 * A broadcaster's report on its receivers: a count byte, then one BroadcastReceiverInfo record of
 * BroadcastReceiverInfo.PAYLOAD_SIZE bytes per receiver.
 */
class BroadcastStatusEvent(var receiversList: List<BroadcastReceiverInfo> = emptyList()) : INotification {

    constructor(data: ByteArray) : this() {
        // An empty packet keeps the empty default list and reads nothing.
        if (data.isEmpty()) return
        val unpacker = DataUnpacker(data)
        // List runs its initializer once per index in order, so records come out in wire order. A
        // count of 2 consumes 2 * PAYLOAD_SIZE bytes after the count.
        receiversList = List(unpacker.uByte) {
            BroadcastReceiverInfo(unpacker.getByteArray(BroadcastReceiverInfo.PAYLOAD_SIZE))
        }
    }

    override fun toString(): String = "[Notification broadcast status: $receiversList]"
}
