/*
 * Decodes a receiver-removed packet into the address and whether the remove command reached that
 * receiver. With no packet, both keep their defaults: a zero address and false.
 */
package com.garnelix.ue.centurion.xup.events

import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.DataUnpacker
import com.garnelix.ue.centurion.utils.MAC

/**
 * The outcome of removing a receiver from the broadcast: its six address bytes, then whether the
 * command reached it.
 */
class ReceiverRemovedEvent(
        var address: MAC = MAC(),
        var isCommandDelivered: Boolean = false
) : INotification {

    constructor(data: ByteArray) : this() {
        val unpacker = DataUnpacker(data)
        address = MAC(unpacker.getByteArray(MAC.MAC_ADDRESS_LENGTH))
        // The delivery flag follows the six address bytes, and its decoding is left to
        // unpacker.boolean.
        isCommandDelivered = unpacker.boolean
    }

    override fun toString(): String = "[Notification receiver removed: $address delivered: $isCommandDelivered]"
}
