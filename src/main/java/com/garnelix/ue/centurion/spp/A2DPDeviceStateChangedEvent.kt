/*
 * Immutable A2DP connection change for one device, whose toString logs only the device address.
 */
package com.garnelix.ue.centurion.spp

import android.bluetooth.BluetoothDevice

import com.garnelix.ue.centurion.connection.ConnectionState

class A2DPDeviceStateChangedEvent(
    val newState: ConnectionState,
    val oldState: ConnectionState,
    val device: BluetoothDevice
) {
    override fun toString(): String {
        return "A2DPDeviceStateChangedEvent(newState=$newState, oldState=$oldState, device=${device.address})"
    }
}
