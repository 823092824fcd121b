package com.garnelix.ue.centurion.events.notifications

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.devicedata.PressType
import com.garnelix.ue.centurion.notification.DeviceNotification
import com.garnelix.ue.centurion.ultis.DataUnpacker
import unsigned.toUInt

/**
 * The status change notification of magic button.
 *
 * @property device android bluetooth of type [Device]
 * @property pressType button notification press type of type [PressType]
 */
class MagicButtonEvent(
    device: Device,
    val pressType: PressType = PressType.UNKNOWN
) : DeviceNotification(device) {

    /**
     * The first byte of data is read unsigned and mapped through PressType.getByCode to the press
     * type.
     */
    constructor(device: Device, data: ByteArray) : this(
        device, PressType.getByCode(
            DataUnpacker(data).byte.toUInt()
        )
    )

    /**
     * The device is omitted; only the press type is shown.
     */
    override fun toString() = "[Notification magic button. Press type $pressType]"
}
