/*
 * Base presenter that ties a set of Rx subscriptions to the connected device whose address equals
 * address. onStart listens for connectivity events for that address. A connect event, an address
 * change or onStart itself rebuilds deviceCycleSubscriptions and then runs every callback in
 * deviceSubscriberList. Subclasses use those callbacks to add their disposables through
 * subscribeToDeviceCycle or observeDeviceEvent. onStop disposes the set, and so does a disconnect
 * that leaves no matching device.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.events.ConnectivityEventType
import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.presenters.base.Presenter
import com.garnelix.ue.howhigh.view.base.IView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import timber.log.Timber

abstract class DeviceDependedPresenter<V : IView>(protected val deviceManager: DeviceManager) : Presenter<V>() {

    /**
     * Callbacks run, in insertion order, each time the device subscriptions are rebuilt; they are
     * cleared only in onDetach, so they survive stop/start cycles.
     */
    protected val deviceSubscriberList: MutableList<() -> Unit> = arrayListOf()

    /**
     * Only a real change drops the old device subscriptions; when the new address has no connected
     * device, the set stays disposed until a matching Connected event arrives.
     */
    open var address: String? = null
        set(value) {
            if (value != field) {
                field = value
                deviceCycleSubscriptions.dispose()
                device?.let {
                    onDoDeviceSubscriptions(it)
                }
            }
        }

    /**
     * A disposed CompositeDisposable disposes anything added to it at once, so
     * subscribeToDeviceCycle only works after onDoDeviceSubscriptions has created a fresh
     * instance.
     */
    protected var deviceCycleSubscriptions: CompositeDisposable = CompositeDisposable()

    override fun onStart() {
        super.onStart()

        val disposable = deviceManager.observeDeviceConnectivity
                .doOnNext {
                    Timber.d("Device connectivity event, type: ${it.eventType}, address: ${it.device.address}, current address: $address")
                }
                .filter { it.device.address == address }
                .observeOnMainThread()
                .subscribe {
                    when (it.eventType) {
                        ConnectivityEventType.Connected -> onDeviceConnected(it.device)
                        ConnectivityEventType.Disconnected -> onDeviceDisconnected(it.device)
                        else -> {}
                    }
                }
        subscribeToVisibleLifecycle(disposable)

        // Covers a device that was already connected before the presenter started, since no
        // Connected event would arrive for it.
        device?.let {
            onDoDeviceSubscriptions(it)
        }
    }

    protected open fun onDoDeviceSubscriptions(device: Device) {
        // The old set is disposed before the callbacks run, so callbacks re-subscribing never
        // leave duplicates.
        deviceCycleSubscriptions.dispose()
        deviceCycleSubscriptions = CompositeDisposable()
        deviceSubscriberList.forEach {
            it()
        }
    }

    protected fun subscribeToDeviceCycle(vararg blocks: Disposable) {
        deviceCycleSubscriptions.addAll(*blocks)
    }

    override fun onStop() {
        super.onStop()

        deviceCycleSubscriptions.dispose()
    }

    override fun onDetach() {
        super.onDetach()
        deviceSubscriberList.clear()
    }

    protected open fun onDeviceConnected(device: Device) {
        onDoDeviceSubscriptions(device)
    }

    protected open fun onDeviceDisconnected(device: Device) {
        // Another connection with the same address may still be listed as connected, and then the
        // subscriptions are kept.
        this.device?.let {
            return
        }

        deviceCycleSubscriptions.dispose()
    }

    protected inline fun <reified T : INotification> observeDeviceEvent(crossinline action: (data: T) -> Unit) {
        device?.let {
            deviceCycleSubscriptions.add(
                    it.observeNotification
                            .ofType(T::class.java)
                            .observeOnMainThread()
                            .subscribe({ action(it) }, {})
            )
        }
    }

    /**
     * Runs block with the device while one is connected; without one nothing runs.
     */
    protected inline fun withAttachedDevice(block: (Device) -> Unit) {
        device?.let(block)
    }

    /**
     * Like withAttachedDevice, but hands back the block's result, or null without a device.
     */
    protected inline fun <R> withAttachedDeviceOrNull(block: (Device) -> R): R? = device?.let(block)

    open val device: Device?
        get() {
        // When several connected devices share the address, SPP wins; for example two matches
        // where only the second is SPP return the second, and two non-SPP matches return the
        // first.
        val connectedDevices = deviceManager.connectedDevices
        val activeDevices: List<Device> = connectedDevices.filter { it.address == address }
        if (activeDevices.isEmpty()) {
            return null
        }
        if (activeDevices.size == 1) {
            return activeDevices.first()
        }
        return activeDevices.firstOrNull { it.connectionType == ConnectionType.SPP } ?: activeDevices.first()
    }
}
