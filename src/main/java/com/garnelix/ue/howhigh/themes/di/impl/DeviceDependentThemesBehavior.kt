/*
 * Triggers a theme update immediately on start and again on every connection or disconnection
 * event, with no delay and no state besides the connection provider.
 */
package com.garnelix.ue.howhigh.themes.di.impl

import com.garnelix.ue.howhigh.device_dependent.DeviceConnectionListener
import com.garnelix.ue.howhigh.device_dependent.DeviceConnectionProvider
import com.garnelix.ue.howhigh.themes.ThemesBehavior

class DeviceDependentThemesBehavior : ThemesBehavior {
    var deviceConnectionProvider: DeviceConnectionProvider = DeviceConnectionProvider()

    override fun observeThemeChange(themeUpdateObserver: ThemesBehavior.ThemeUpdateObserver) {
        // This first update runs before any event arrives, so the theme matches the device state
        // at start.
        themeUpdateObserver.performThemeUpdate()

        deviceConnectionProvider.listenDevices(object : DeviceConnectionListener {
            override fun onDeviceConnected() {
                themeUpdateObserver.performThemeUpdate()
            }

            override fun onDeviceDisconnected() {
                themeUpdateObserver.performThemeUpdate()
            }
        })
    }

    override fun stopObserveThemeChange() {
        deviceConnectionProvider.stopListenDevices()
    }
}
