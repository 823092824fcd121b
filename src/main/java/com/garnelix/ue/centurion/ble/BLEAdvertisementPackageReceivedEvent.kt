/*
 * Pairs the Bluetooth device that sent an advertisement with its decoded info.
 */
package com.garnelix.ue.centurion.ble

import android.bluetooth.BluetoothDevice

class BLEAdvertisementPackageReceivedEvent(val device: BluetoothDevice, val info: GenericBLEAdvertisementInfo)
