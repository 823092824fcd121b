/*
 * Maps a device's MAC string to its last known name and the time it was set. Only the MAC-taking
 * functions are public; they forward to private string-keyed ones.
 */
package com.garnelix.ue.centurion.utils

import java.util.HashMap

object NameCacher {

    private var map = HashMap<String, NameProvision>()

    fun checkDeviceNameProvision(address: MAC): NameProvision? {
        return checkDeviceNameProvision(address.toString())
    }

    private fun checkDeviceNameProvision(address: String): NameProvision? {
        return map.get(address)
    }

    fun updateDeviceName(mac: MAC, name: String) {
        updateDeviceName(mac.toString(), name)
    }

    private fun updateDeviceName(address: String, name: String) {
        // Overwriting and stamping after getOrPut treats new and existing entries the same way.
        val data = map.getOrPut(address) { NameProvision(name) }
        data.name = name
        data.updateTime = System.currentTimeMillis()
    }

    class NameProvision(
            var name: String,
            var updateTime: Long = 0L
    )
}
