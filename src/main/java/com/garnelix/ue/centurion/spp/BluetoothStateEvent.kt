/*
 * One Bluetooth adapter change: the current state paired with the state before it.
 */
package com.garnelix.ue.centurion.spp

class BluetoothStateEvent(
    val state: BluetoothState,
    val previousState: BluetoothState
)
