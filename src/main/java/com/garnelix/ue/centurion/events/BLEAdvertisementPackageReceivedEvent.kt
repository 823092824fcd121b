package com.garnelix.ue.centurion.events

import android.bluetooth.BluetoothDevice
import com.garnelix.ue.centurion.ble.BLEAdvertisementInfo

/**
 * Send when the Bluetooth advertisement package is received
 *
 * @property device android Bluetooth Device
 * @property info advertisement info
 */
class BLEAdvertisementPackageReceivedEvent(val device: BluetoothDevice, val info: BLEAdvertisementInfo)
