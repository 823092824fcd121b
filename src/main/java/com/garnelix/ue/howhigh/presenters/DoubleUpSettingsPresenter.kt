/*
 * Reads and writes a device's sticky TWS-or-PartyUp flag for the double-up settings view. On start
 * the flag is loaded into the view's lock switch, and each toggle writes the new value back. If
 * the write fails, the switch is set back.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.legacy.ILegacyDevice
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.contract.IDoubleUpSettingsPresenter
import com.garnelix.ue.howhigh.contract.IDoubleUpSettingsView

import timber.log.Timber

class DoubleUpSettingsPresenter(deviceManager: DeviceManager):
    ActiveDeviceDependedPresenter<IDoubleUpSettingsView>(deviceManager),
    IDoubleUpSettingsPresenter {

    /**
     * Narrows the inherited device to ILegacyDevice. Any other device type, or no device, gives
     * null, so the load and the toggle both do nothing.
     */
    override val device: ILegacyDevice?
        get() {
            val device = super.device
            return if (device is ILegacyDevice) {
                device
            } else {
                null
            }
        }

    override fun onStart() {
        super.onStart()
        updateDoubleLock()
    }

    private fun updateDoubleLock() {
        device?.let {
            // A read failure is only logged, so the view keeps whatever lock state it already
            // showed.
            val subscription = it.getStickyTWSOrPartyUpFlag().applyBackgroundTaskSchedulers().subscribe(
                    { locked ->
                        view?.setLock(locked)
                    }) { t ->
                Timber.e(t, "Failed get double up lock")
            }
            subscribeToVisibleLifecycle(subscription)
        }
    }

    override fun onLockToggled(checked: Boolean) {
        device?.let {
            val subscription = it.setStickyTWSOrPartyUpFlag(checked).applyBackgroundTaskSchedulers().subscribe({
                Timber.i("set Double up lock success")
            }) { e ->
                Timber.e(e, "Failed to set doubleup lock")
                // The write failed, so the switch returns to the value it had before the toggle,
                // the opposite of the one requested.
                view?.setLock(!checked)
            }
            subscribeToVisibleLifecycle(subscription)
        }
    }
}
