/*
 * Drives a prompt shown while the active speaker's EQ is in outdoor mode, and closes it once
 * outdoor mode no longer applies. On start it closes unless the device uses SPP and reports the
 * outdoor EQ. EQ-change events and disconnects also close it. Turning off writes the chronicler's
 * recorded latest EQ setting and profile back to the device, clears the outdoor flag and opens the
 * equalizer, while declining opens speaker control.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.edit
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.cpp.notificate.notification.EQChangedEvent
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.ITurnOffOutdoorModePresenter
import com.garnelix.ue.howhigh.contract.ITurnOffOutdoorModeView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.ShowEqualizerNavigationEvent
import com.garnelix.ue.howhigh.events.event.ShowSpeakerControlNavigationEvent
import timber.log.Timber

class TurnOffOutdoorModePresenter(
    deviceManager: DeviceManager,
    val chronicler: DeviceChronicler
) : ActiveDeviceDependedPresenter<ITurnOffOutdoorModeView>(deviceManager), ITurnOffOutdoorModePresenter {
    override fun onDoDeviceSubscriptions(device: Device) {
        super.onDoDeviceSubscriptions(device)
        // Any EQ change to a mode other than outdoor makes the prompt stale, so it routes to the
        // equalizer screen and closes.
        observeDeviceEvent<EQChangedEvent> {
            if (it.eqInfo.mode != EQSetting.OUTDOOR) {
                AppEventBus.post(ShowEqualizerNavigationEvent())
                view?.close()
            }
        }
    }

    override fun onDeviceDisconnected(device: Device) {
        super.onDeviceDisconnected(device)
        view?.close()
    }

    override fun onStart() {
        super.onStart()
        // A null device also fails this check, so the prompt closes when no device is active or
        // the connection isn't SPP.
        if (device?.connectionType != ConnectionType.SPP) {
            view?.close()
        } else {
            // A read failure takes the same path as declining, while a successful read that isn't
            // outdoor just closes without navigating.
            device?.getEQSetting()
                ?.doOnError { onNoClicked() }
                ?.subscribe({
                    if (it != EQSetting.OUTDOOR) {
                        view?.close()
                    }
                }) { Timber.d("Error while reading EQ setting") }
        }
    }

    override fun onTurnOffClicked() {
        handleTurnOffOutdoorModeEvent()
    }

    override fun onNoClicked() {
        AppEventBus.post(ShowSpeakerControlNavigationEvent())
        view?.close()
    }

    // Restores the last recorded EQ setting and profile of the active device
    private fun handleTurnOffOutdoorModeEvent() {
        // Without a record there is nothing to restore, so the click does nothing and the prompt
        // stays open.
        if (chronicler.activeDeviceRecord != null) {
            val latestEQSetting = chronicler.activeDeviceRecord!!.latestEQSetting
            val latestEQProfile = chronicler.activeDeviceRecord!!.latestEQProfile
            device?.let {
                subscribeToVisibleLifecycle(
                    it.setEQSetting(latestEQSetting, latestEQProfile)
                        .applyBackgroundTaskSchedulers()
                        .subscribe({
                            AnalyticsManager.eqChanged(EQSetting.OUTDOOR, latestEQSetting, latestEQProfile)
                            // The outdoor flag is cleared only after the device accepts the
                            // setting, so on error the record and the view are left unchanged.
                            chronicler.activeDeviceRecord?.edit(chronicler) {
                                isOutdoorModeOn = false
                            }
                            AppEventBus.post(ShowEqualizerNavigationEvent())
                            view?.close()
                        }) {
                            Timber.d("Error while turning off outdoor mode")
                        }
                )
            }
        }
    }
}
