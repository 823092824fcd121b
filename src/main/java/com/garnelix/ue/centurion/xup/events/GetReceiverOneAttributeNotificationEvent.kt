/*
 * Notification for one receiver attribute read: the byte-array constructor unpacks the MAC,
 * attribute code, delivery flag and, only when delivered, the value bytes.
 */
package com.garnelix.ue.centurion.xup.events

import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.DataUnpacker
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.xup.ReceiverAttribute
import java.util.Locale
import unsigned.toUInt

class GetReceiverOneAttributeNotificationEvent(
        var address: MAC = MAC(),
        var isCommandDelivered: Boolean = false,
        var attribute: ReceiverAttribute = ReceiverAttribute.Unknown,
        var attributeValue: ByteArray = ByteArray(0)
) : INotification {

    constructor(data: ByteArray) : this() {
        val unpacker = DataUnpacker(data)

        // Reads must keep this order (six MAC bytes, a short attribute code, then the flag), since
        // each read consumes bytes the next one depends on.
        address = MAC(unpacker.getByteArray(6))
        attribute = ReceiverAttribute.getReceiverAttribute(unpacker.short.toUInt())
        isCommandDelivered = unpacker.boolean
        // The value is only present when the command was delivered
        if (isCommandDelivered)
            attributeValue = unpacker.byteArray
    }

    /**
     * Only the MAC and delivery flag are printed, not the attribute or its value.
     */
    override fun toString(): String = "[Notification get one variable attribute: ${
    String.format(
            Locale.US,
            "Receiver mac: %s was message deliver %b", address, isCommandDelivered)}]"
}
