package com.garnelix.ue.centurion.events.notifications

import android.bluetooth.BluetoothGatt
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.notification.DeviceNotification
import unsigned.toUInt

/**
 * The status change notification of available BLE.
 *
 * @property device    android bluetooth
 * @property BLEStatus android bluetooth status of type [BluetoothGatt]
 */
class BLEAvailableEvent(
    device: Device,
    var BLEStatus: Int = BluetoothGatt.GATT_SUCCESS
) : DeviceNotification(device) {

    val isBLEAvaliable: Boolean
        get() = BLEStatus == BluetoothGatt.GATT_SUCCESS

    override fun toString() = "[Notification BLE available. Status: $BLEStatus]"

    /**
     * Only the first payload byte is read; an empty payload throws NoSuchElementException.
     */
    constructor(device: Device, payload: ByteArray) : this(device) {
        // Read unsigned, so 0x85 becomes 133 rather than -123, matching the positive status
        // constants.
        BLEStatus = payload.first().toUInt()
    }
}
