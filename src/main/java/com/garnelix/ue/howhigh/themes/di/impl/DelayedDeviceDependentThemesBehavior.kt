/*
 * Triggers theme updates from device connection events, applying a connection at once but delaying
 * a disconnection update behind a cancellable timer, so a quick reconnect avoids a theme flip. Its
 * state lives in isObserving and disconnectTimer, which stopObserveThemeChange resets and
 * disposes.
 */
package com.garnelix.ue.howhigh.themes.di.impl

import com.garnelix.ue.centurion.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.device_dependent.DeviceConnectionListener
import com.garnelix.ue.howhigh.device_dependent.DeviceConnectionProvider
import com.garnelix.ue.howhigh.themes.ThemesBehavior

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class DelayedDeviceDependentThemesBehavior : ThemesBehavior {
    val DISCONNECTION_TIMEOUT = 15000L

    var deviceConnectionProvider: DeviceConnectionProvider = DeviceConnectionProvider()
    var isObserving: Boolean = false
    var disconnectTimer: Disposable? = null

    override fun observeThemeChange(themeUpdateObserver: ThemesBehavior.ThemeUpdateObserver) {
        // Repeated calls while observing are ignored, so the listener is registered only once.
        if (isObserving) return
        isObserving = true

        themeUpdateObserver.performThemeUpdate()

        deviceConnectionProvider.listenDevices(object : DeviceConnectionListener {
            override fun onDeviceConnected() {
                // Cancels any pending disconnect update so it cannot fire after this connection.
                disconnectTimer?.dispose()
                themeUpdateObserver.performThemeUpdate()
            }

            override fun onDeviceDisconnected() {
                disconnectTimer?.dispose()
                // Restarts the countdown: a disconnect at 0 s and another at 10 s give one update
                // at 25 s, while a connection before that cancels it.
                disconnectTimer = Observable.timer(DISCONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                        .applyBackgroundTaskSchedulers()
                        .subscribe(
                                { themeUpdateObserver.performThemeUpdate() },
                                { }
                        )
            }
        })
    }

    override fun stopObserveThemeChange() {
        // Clearing the flag lets a later observeThemeChange register the listener again.
        isObserving = false
        deviceConnectionProvider.stopListenDevices()
        disconnectTimer?.dispose()
    }
}
