/*
 * Decodes the reply to a single attribute write into the receiver's address, which attribute was
 * set and whether the command was delivered. Fields are read in wire order, so a field added to
 * the packet must be read at the same point here.
 */
package com.garnelix.ue.centurion.xup.events

import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.DataUnpacker
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.xup.ReceiverAttribute
import unsigned.toUInt

/**
 * The outcome of setting one receiver attribute: six address bytes, the two-byte attribute id,
 * then whether the command reached the receiver.
 */
class SetReceiverOneAttributeNotificationEvent(
        var address: MAC = MAC(),
        var attribute: ReceiverAttribute = ReceiverAttribute.Unknown,
        var isCommandDelivered: Boolean = false
) : INotification {

    constructor(data: ByteArray) : this() {
        val unpacker = DataUnpacker(data)
        address = MAC(unpacker.getByteArray(MAC.MAC_ADDRESS_LENGTH))
        // The two-byte id goes through toUInt before lookup. The default Unknown is replaced by
        // whatever getReceiverAttribute returns for that id.
        attribute = ReceiverAttribute.getReceiverAttribute(unpacker.short.toUInt())
        isCommandDelivered = unpacker.boolean
    }

    override fun toString(): String = "[Notification set one attribute: $address $attribute delivered: $isCommandDelivered]"
}
