/*
 * Callback interface that DeviceConnectionProvider invokes when a device connects or disconnects.
 */
package com.garnelix.ue.howhigh.device_dependent

interface DeviceConnectionListener {
    fun onDeviceConnected()

    fun onDeviceDisconnected()
}
