/*
 * Shows and changes the speaker's sound-enable setting. On each start it reads the current value
 * from the active device and shows it; a toggle writes the new value back and plays the power-on
 * sound only when sounds were turned on. Both paths run on background schedulers, hand their
 * subscriptions to subscribeToVisibleLifecycle, only log failures, and do nothing when there is no
 * active device.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.devicedata.SoundProfile
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.contract.ISpeakerSoundsSettingsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerSoundsSettingsView

import io.reactivex.Completable

import timber.log.Timber

class SpeakerSoundsSettingsPresenter(deviceManager: DeviceManager

) : ActiveDeviceDependedPresenter<ISpeakerSoundsSettingsView>(deviceManager),
    ISpeakerSoundsSettingsPresenter {

    override fun onStart() {
        super.onStart()
        // Re-reads on every start, so the switch shows the device's value and not a cached one.
        update()
    }

    private fun update() {
        device?.also { device ->
            arrayOf(
                device.getEnableSounds()
                    .applyBackgroundTaskSchedulers()
                    .subscribe({
                        view?.setSpeakerSound(it)
                    }, {
                        Timber.w("Failed to check enabled sounds. Message: $it")
                    })
            ).also { updateDisposables ->
                subscribeToVisibleLifecycle(*updateDisposables)
            }
        }
    }

    override fun onSoundToggled(checked: Boolean) {
        device?.also { device ->
            arrayOf(
                device.setEnableSounds(checked).andThen(Completable.defer {
                    if (checked) {
                        // A failed chime is swallowed, so it is not logged as a failed toggle.
                        device.emitSound(SoundProfile.POWER_ON).onErrorComplete()
                    } else {
                        Completable.complete()
                    }
                })
                    .applyBackgroundTaskSchedulers()
                    .subscribe({
                        //no-op
                    }, {
                        Timber.w("Failed to change enable sounds. Message: $it")
                    })
            ).also { updateDisposables ->
                subscribeToVisibleLifecycle(*updateDisposables)
            }
        }
    }

}
