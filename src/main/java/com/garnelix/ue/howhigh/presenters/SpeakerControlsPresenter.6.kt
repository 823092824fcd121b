package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.assetmanager.getDeviceTypeFromWeb
import com.garnelix.ue.boom.core.centurion.getActiveDeviceInfo
import com.garnelix.ue.boom.core.centurion.getActiveDeviceRecord
import com.garnelix.ue.boom.core.centurion.isFeatureSupported
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.getRecord
import com.garnelix.ue.boom.core.chronicler.updateColorInChonicler
import com.garnelix.ue.boom.core.chronicler.updateNameInChonicler
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.FeatureProviderFactory
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.getUserSOC
import com.garnelix.ue.centurion.utils.isLegacy
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayPowerOffModalEvent
import com.garnelix.ue.howhigh.events.event.RemoveOneTouchSelectedEvent
import com.garnelix.ue.howhigh.utils.getColorInfo
import com.garnelix.ue.howhigh.utils.isAdk3
import com.garnelix.ue.howhigh.utils.isFeatureSupported
import timber.log.Timber

/**
 * Presenter of the speaker controls screen: the speaker's battery, name and
 * colour, the supported buttons, the One Touch bar and panel, and the power
 * button.
 */
class SpeakerControlsPresenter(
        view: ISpeakerControlsView,
        bleDiscoverer: BLEDiscoverer,
        sppDiscoverer: SPPDiscoverer,
        chronicler: DeviceChronicler,
        userPrefs: UserPrefs,
        oneTouchMusic: OneTouchMusic) :
        VolumeControlPresenter<ISpeakerControlsView>(view), ISpeakerControlsPresenter {

    companion object {
        private const val SPIKE = 10000L
    }

    private val bleDiscoverer: BLEDiscoverer = bleDiscoverer
    private val sppDiscoverer: SPPDiscoverer = sppDiscoverer
    private val chronicler: DeviceChronicler = chronicler
    private val userPrefs: UserPrefs = userPrefs
    private val oneTouchMusic = oneTouchMusic
    private var shouldShowTooltipAgain = false

    private fun updateSupportedButtonsVisibility(device: Device?) {
        device?.let {
            subscribeToVisibleLifecycle(
                    device.isFeatureSupported(Feature.EQ, deviceInfoProvider)
                            .applyBackgroundTaskSchedulers()
                            .subscribe({ supported ->
                                view?.showEQButton(supported)
                            }, { error ->
                                Timber.e(error)
                            }),
                    device.isFeatureSupported(Feature.REMOTE_POWER, deviceInfoProvider)
                            .applyBackgroundTaskSchedulers()
                            .subscribe({ supported ->
                                view?.showRemotePower(supported)
                            }, { error ->
                                Timber.e(error)
                            })
            )
            // Skips the record fallback so the device's answers are not overwritten by stored
            // versions.
            return
        }
        // No connected device: decide from the stored record of the active speaker
        chronicler.getActiveDeviceRecord()?.let { rec ->
            val featureProvider = FeatureProviderFactory().getFeatureProvider(rec.type)
            // The record's firmware and hardware versions decide support without a live query.
            view?.showEQButton(featureProvider.isFeatureSupported(rec.firmwareVersion, rec.hardwareVersion, Feature.EQ))
            view?.showRemotePower(featureProvider.isFeatureSupported(rec.firmwareVersion, rec.hardwareVersion, Feature.REMOTE_POWER))
        }
    }

    private fun updateSpeakerName(device: Device?) {
        // The stored name is shown first so the screen is filled before the device answers.
        val rec = chronicler.getActiveDeviceRecord()
        rec?.let {
            view?.updateSpeakerName(rec.name)
        }
        device?.let {
            subscribeToVisibleLifecycle(
                    device.getName()
                            .updateNameInChonicler(device, chronicler)
                            .applyBackgroundTaskSchedulers()
                            .subscribe(
                                    { newName ->
                                        view?.updateSpeakerName(newName)
                                    },
                                    { error ->
                                        Timber.e(error)
                                    }
                            ))
        }
    }

    private fun updateSpeakerColor(device: Device?) {
        // The stored colour is shown at once; the device's colour replaces it after it is written
        // to the chronicler.
        chronicler.getActiveDeviceRecord()?.let {
            view?.updateSpeakerColor(it.getColorInfo())
        }
        device?.let {
            subscribeToVisibleLifecycle(
                    device.getColor()
                            .updateColorInChonicler(device, chronicler)
                            .applyBackgroundTaskSchedulers()
                            .subscribe(
                                    { _ ->
                                        device.getRecord(chronicler)?.let { rec ->
                                            view?.updateSpeakerColor(rec.getColorInfo())
                                        }
                                    },
                                    { error ->
                                        Timber.e(error)
                                    }
                            )
            )
        }
    }

    private fun updateSpeakerBattery(device: Device?) {
        var handled = false
        device?.let {
            handled = true
            subscribeToVisibleLifecycle(it.getBatteryInfo()
                    .applyBackgroundTaskSchedulers()
                    .subscribe({ battInfo ->
                        view?.updateBattery(battInfo.batteryChargingState.isCharging, battInfo.userSOC, battInfo.battery)
                    }, { error ->
                        Timber.e(error)
                    })
            )
        }

        // The BLE beacon is consulted only when there is no device to ask.
        if (!handled) {
            var updated = false
            bleDiscoverer.getActiveDeviceInfo()?.let { broadcastDeviceInfo ->
                Timber.d("Updating battery via BLE beacon")
                view?.let { controlsView ->
                    controlsView.updateBattery(broadcastDeviceInfo.isCharging, broadcastDeviceInfo.getUserSOC(), broadcastDeviceInfo.batteryLevel)
                    // Set only when a view exists, so a missing view counts as not updated.
                    updated = true
                }
            }
            // Neither a device query nor a beacon produced a value; ADK3 speakers then show a
            // zeroed, not-charging battery. Others keep what was shown.
            if (!updated) {
                Timber.d("Do device or data found. Can't update battery")
                // Only reached when device is null, so this check never passes and nothing is
                // reset here.
                if (device != null) {
                    if (device.getRecord(chronicler)?.isAdk3() == true) {
                        view?.updateBattery(false, 0, 0)
                    }
                }
            }
        }
    }

    private fun updateOneTouchBar(device: Device?) {
        device?.let {
            subscribeToVisibleLifecycle(
                    device.getDeviceTypeFromWeb(deviceInfoProvider)
                            .applyBackgroundTaskSchedulers()
                            .subscribe({
                                // The web result is not used; it only gates the bar update, and a
                                // failure leaves the bar untouched.
                                processOneTouchBarSupport()
                            }, {
                                processDeviceTypeFromWeb(it, device)
                            })
            )
        } ?: run {
            // With no device and no stored record the bar is left as it is.
            if (chronicler.getActiveDeviceRecord() != null) {
                processOneTouchBarSupport()
            }
        }
    }

    private fun processDeviceTypeFromWeb(error: Throwable, device: Device) {
        Timber.e(error, "getDeviceTypeFromWeb error")
    }

    private fun updateSkipVisible() {
        view?.let {
            val skipFeatureAvailable = with(oneTouchMusic.currentMusicService) {
                // A missing current service or service counts as skip being available.
                this?.service?.isSkipFeatureAvailable ?: true
            }
            it.showSkipButton(skipFeatureAvailable)
        }
    }

    /**
     * Shows the first preset of the current music service in the One Touch panel,
     * or the empty playlist state when there is none.
     */
    private fun initOneTouchPanelPlayback() {
        view?.let {
            val presets = oneTouchMusic.currentServicePresetList
            if (presets.isEmpty()) {
                it.showNoPlaylist()
            } else {
                // Only the first preset's name is shown in the initial state.
                it.showInitialPlaylist(presets.first().name)
            }
        }
    }

    private fun initOneTouchPanel() {
        view?.showOneTouchPanel(!userPrefs.isOneTouchButtonRemoved())
    }

    private fun processOneTouchBarSupport() {
        chronicler.getActiveDeviceRecord()?.let {
            // A record without One Touch hides the bar and stops; with no record the checks below
            // still run.
            if (!it.isFeatureSupported(Feature.ONE_TOUCH)) {
                view?.hideOneTouchBar()
                return
            }
        }

        // The playback bar needs both a logged-in service and a current service.
        if (oneTouchMusic.loggedMusicServices.isNotEmpty() && oneTouchMusic.currentMusicService != null) {
            view?.showPlaybackBar()
        } else {
            // If the user removed the One Touch button, neither bar is shown and the view keeps
            // its state.
            if (!userPrefs.isOneTouchButtonRemoved()) {
                view?.showOneTouchGetStartedBar()
                return
            }
        }
    }

    override fun onRemoveOneTouchButtonPressed() {
        AppEventBus.post(RemoveOneTouchSelectedEvent())
    }

    override fun onShowAgainTooltipStateChanged(shouldShow: Boolean) {
        shouldShowTooltipAgain = shouldShow
    }

    /**
     * Hides the One Touch tooltip and updates the userPrefs accordingly.
     **/
    override fun removeOneTouchTooltip(byUser: Boolean) {
        view?.showOneTouchTooltip(false, chronicler.getActiveDeviceRecord()?.type, chronicler.getActiveDeviceRecord()?.color)
        userPrefs.setOneTouchTooltipFirstLaunchShown(true)
        // The tooltip stays removed unless the user asked to see it again.
        userPrefs.setOneTouchTooltipRemoved(!shouldShowTooltipAgain)

        // The next tooltip in the sequence follows only a removal the user made.
        if (byUser) {
            if (!userPrefs.isNavigationTooltipRemoved) {
                showNavigationTooltip()
            } else {
                showButtonsTooltip()
            }
        }
    }

    private fun processPowerPress() {

        var hadReaction = false

        // Only an SPP connection counts as connected here; a device on any other connection type
        // goes down the beacon path.
        val isConnected = device?.let {
            it.connectionType == ConnectionType.SPP
        } ?: false

        if (isConnected) {

            // Skips the confirmation modal when the user chose to power off right away.
            if (userPrefs.isPowerOffRightAway) {
                powerOffAction()
                return
            }

            AppEventBus.post(DisplayPowerOffModalEvent())
            hadReaction = true
        }

        if (!hadReaction) {
            val broadcastDeviceInfo = bleDiscoverer.getActiveDeviceInfo()
            val rec = chronicler.getActiveDeviceRecord()
            // Falls back to reconnecting only with a beacon in hand, more than SPIKE ms (10 000
            // ms) since the SPP disconnection, and a receiver not reporting POWER_OFF. Example:
            // disconnected at t = 0, so this branch can apply from t = 10 001 ms.
            if(broadcastDeviceInfo != null && System.currentTimeMillis() - App.sppDeviceDisconnectionTime > SPIKE && broadcastDeviceInfo.receiverStatus != BroadcastReceiverStatus.POWER_OFF && rec != null ){
                rec.let {
                    // Remote reconnect is tried only when the stored record supports it and no SPP
                    // device has been found yet; otherwise the user is asked to connect manually,
                    // and neither path falls through to power on.
                    if(FeatureProviderFactory().getFeatureProvider(it.type).isFeatureSupported(it.firmwareVersion, it.hardwareVersion, Feature.REMOTE_RECONNECT) && sppDiscoverer.foundDevices.isEmpty()){
                        connectAction(true)
                        return
                    }else{
                        showConnectSpeakerManuallyMessage()
                        return
                    }
                }
            }

            chronicler.getActiveDeviceRecord()?.let { activeRec ->
                // The speaker went away after its last beacon, or no beacon has been seen since the disconnection
                val disconnectedAfterLastBeacon = App.sppDeviceDisconnectionTime > (broadcastDeviceInfo?.observationTime ?: 0L)
                val noBeaconSinceDisconnect = System.currentTimeMillis() - App.sppDeviceDisconnectionTime > SPIKE && broadcastDeviceInfo == null
                // Standby mode lets powerOnAction run even when the speaker looks gone; legacy
                // types always get the manual dialog unless standby is on.
                if (!activeRec.isStandbyModeOn && (disconnectedAfterLastBeacon || noBeaconSinceDisconnect || activeRec.type.isLegacy())) {
                    view?.showEnableDeviceManuallyDialog()
                } else {
                    powerOnAction()
                }
            } ?: powerOnAction()
        }
    }
}
