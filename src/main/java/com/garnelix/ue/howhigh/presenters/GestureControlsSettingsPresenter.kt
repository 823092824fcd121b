/*
 * Reads and writes the gesture-control setting of the active speaker and mirrors it in the
 * settings view. On start it fetches the current state; when the user flips the switch it sends
 * the new state to the device. Both requests run through applyBackgroundTaskSchedulers and are
 * registered with subscribeToVisibleLifecycle. When the active device is not an ILegacyDevice,
 * device is null and neither request is made.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.legacy.ILegacyDevice
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.contract.IGestureControlsSettingsPresenter
import com.garnelix.ue.howhigh.contract.IGestureControlsSettingsView
import timber.log.Timber

internal class GestureControlsSettingsPresenter(
    deviceManager: DeviceManager,
    val userPrefs: UserPrefs
) : ActiveDeviceDependedPresenter<IGestureControlsSettingsView>(deviceManager), IGestureControlsSettingsPresenter {

    // Gesture controls are only available on legacy devices
    override val device: ILegacyDevice?
        get() = super.device as? ILegacyDevice

    override fun onStart() {
        super.onStart()
        updateGestureControls()
    }

    private fun updateGestureControls() {
        device?.let {
            subscribeToVisibleLifecycle(
                it.getGestureState()
                    .applyBackgroundTaskSchedulers()
                    .subscribe({
                        // Here it is the state emitted by getGestureState, which shadows the
                        // device of the outer let.
                        view?.setGestureControls(it)
                    }, {
                        Timber.w("Update GestureControls failed. Message: $it")
                    })
            )
        }
    }

    override fun onGestureControlsToggled(checked: Boolean) {
        device?.let {
            subscribeToVisibleLifecycle(
                it.setGestureState(checked)
                    .applyBackgroundTaskSchedulers()
                    .subscribe({
                        Timber.i("Set GestureControls success")
                        view?.setGestureControls(checked)
                    }, {
                        Timber.w("Set GestureControls failed. Message: $it")
                        // Sets the switch back to its old value, so the view never shows a state
                        // the device did not accept.
                        view?.setGestureControls(!checked)
                    })
            )
        }
    }
}
