/*
 * Ties a presenter to whichever device the DeviceManager currently marks as active, instead of a
 * fixed address. address and device are read from the manager on every access, and assigning
 * address has no effect. On start it subscribes, for the visible lifecycle, to active-device
 * changes delivered on the main thread. Each change tears down the device-cycle subscriptions and
 * rebuilds them for the new device.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.centurion.activeDevice
import com.garnelix.ue.boom.core.centurion.activeDeviceAddress
import com.garnelix.ue.boom.core.centurion.observeActiveDevice
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.view.base.IView

abstract class ActiveDeviceDependedPresenter<V : IView>(
        deviceManager: DeviceManager
) : DeviceDependedPresenter<V>(deviceManager) {

    override var address: String?
        get() = deviceManager.activeDeviceAddress
        set(_) { /* ignore */ }

    override val device: Device?
        get() = deviceManager.activeDevice

    override fun onStart() {
        super.onStart()

        subscribeToVisibleLifecycle(
                deviceManager.observeActiveDevice
                        .observeOnMainThread()
                        .subscribe { onActiveDeviceChange(address) }
        )
    }

    /*****************************************************************************/
    /** CALLBACKS                                                               **/
    /*****************************************************************************/

    protected open fun onActiveDeviceChange(address: String?) {
        // Drops subscriptions bound to the previous device so they don't stay attached after the
        // switch.
        deviceCycleSubscriptions.dispose()
        // When no device is active, nothing is resubscribed until the next change.
        device?.let(this::onDoDeviceSubscriptions)
    }
}
