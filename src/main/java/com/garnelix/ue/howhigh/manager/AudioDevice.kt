/*
 * Bluetooth audio device, identified by its address and display name.
 */
package com.garnelix.ue.howhigh.manager

data class AudioDevice(
    val address: String,
    val name: String
)
