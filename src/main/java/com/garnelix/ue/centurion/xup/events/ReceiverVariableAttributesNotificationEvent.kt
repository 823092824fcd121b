/*
 * Decodes a relayed variable-attribute packet into the receiver's address and a raw attribute
 * array kept as received. Logging shows the array's length only.
 */
package com.garnelix.ue.centurion.xup.events

import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.DataUnpacker
import com.garnelix.ue.centurion.utils.MAC

/**
 * A receiver's variable attributes as its broadcaster relays them: six address bytes, then the raw
 * attribute bytes.
 */
class ReceiverVariableAttributesNotificationEvent(
        var address: MAC = MAC(),
        var attributes: ByteArray = ByteArray(0)
) : INotification {

    constructor(data: ByteArray) : this() {
        val unpacker = DataUnpacker(data)
        address = MAC(unpacker.getByteArray(MAC.MAC_ADDRESS_LENGTH))
        // Whatever unpacker.byteArray returns after the address becomes attributes, with no
        // parsing here.
        attributes = unpacker.byteArray
    }

    override fun toString(): String = "[Notification receiver variable attributes: $address size: ${attributes.size}]"
}
