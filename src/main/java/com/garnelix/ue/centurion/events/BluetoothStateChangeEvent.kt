/*
 * Event object carrying a Bluetooth state as a raw integer value.
 */
package com.garnelix.ue.centurion.events

class BluetoothStateChangeEvent(val state: Int)
