/*
 * Passes CenturionEventBus connect and disconnect events to one DeviceConnectionListener, and
 * delivers each callback on the main thread. listenDevices stores the listener and then subscribes
 * to both event types. stopListenDevices clears the listener and disposes every subscription held
 * in the shared CompositeDisposable.
 */
package com.garnelix.ue.howhigh.device_dependent

import com.garnelix.ue.centurion.CenturionEventBus
import com.garnelix.ue.centurion.observeOnMainThread
import com.garnelix.ue.centurion.events.DeviceConnectedEvent
import com.garnelix.ue.centurion.events.DeviceDisconnectedEvent

import io.reactivex.disposables.CompositeDisposable

class DeviceConnectionProvider {
    var listener: DeviceConnectionListener? = null
    var subscriptions: CompositeDisposable = CompositeDisposable()

    fun listenDevices(listener: DeviceConnectionListener) {
        this.listener = listener
        subscribe()
    }

    fun stopListenDevices() {
        listener = null
        subscriptions.dispose()
    }

    fun subscribe() {
        subscriptions.addAll(
            CenturionEventBus.listen(DeviceConnectedEvent::class.java).observeOnMainThread().subscribe {
                // The listener field is read when each event arrives, so replacing the listener
                // redirects later events, and a null listener skips the callback.
                listener?.onDeviceConnected()
            },
            CenturionEventBus.listen(DeviceDisconnectedEvent::class.java).observeOnMainThread().subscribe {
                listener?.onDeviceDisconnected()
            }
        )
    }
}
