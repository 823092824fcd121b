/*
 * Describes the active audio device: a Bluetooth device identified by its address, or Unknown.
 */
package com.garnelix.ue.howhigh.manager

sealed class ActiveAudioDevice {
    data class BluetoothAudioDevice(val address: String) : ActiveAudioDevice()
    object Unknown : ActiveAudioDevice()

    /**
     * Unknown always fails both checks, so callers need no type test first.
     */
    fun isCurrentDeviceAddress(address: String) =
        this is BluetoothAudioDevice && this.address == address

    fun isDeviceAddressNotEmpty() = this is BluetoothAudioDevice && this.address.isNotEmpty()
}
