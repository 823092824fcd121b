package com.garnelix.ue.centurion.events.notifications

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.notification.DeviceNotification
import com.garnelix.ue.centurion.ultis.DataUnpacker
import unsigned.toUInt

/**
 * The status change mask notification feature of BlockParty.
 *
 * @property notificationStatusChangeMask representing the bit mask of the status notifications
 */
class BlockPartyStateEvent(
    device: Device,
    var notificationStatusChangeMask: Int = 0
) : DeviceNotification(device) {

    /**
     * The newline is appended and then deleted again, so the result is always one line ending in
     * "]".
     */
    override fun toString() = StringBuilder().apply {
        append("[Notification change status mask: ")
        append(notificationStatusChangeMask.toString())
        append("\n")
        deleteCharAt(length - 1).append("]")
    }.toString()

    /**
     * Only the first byte is unpacked, so the mask holds values 0 to 255 and higher bits stay
     * clear.
     */
    constructor(device: Device, data: ByteArray) : this(device) {
        notificationStatusChangeMask =
                DataUnpacker(data).byte.toUInt()
    }
}
