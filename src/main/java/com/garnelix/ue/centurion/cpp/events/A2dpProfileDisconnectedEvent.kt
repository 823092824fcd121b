package com.garnelix.ue.centurion.cpp.events

/**
 * Generated when the Advanced Audio Distribution Profile of a device is disconnected.
 * [address] is the Device Address or BleAddress of that device.
 */
data class A2dpProfileDisconnectedEvent(
    var address: String
)
