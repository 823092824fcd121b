package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.centurion.getActiveDeviceRecord
import com.garnelix.ue.boom.core.centurion.isFeatureSupported
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.retryWithDelay
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.analytics.AnalyticsValues
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.contract.PowerState
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.ota.OTAState
import com.garnelix.ue.howhigh.utils.isFeatureSupported
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Optional
import kotlin.jvm.optionals.getOrNull
import timber.log.Timber

class SpeakerControlsPresenter(
    private val bleDiscoverer: BLEDiscoverer,
    val otaManager: OTAManager,
    private val chronicler: DeviceChronicler
) : VolumeControlPresenter<ISpeakerControlsView>(),
    ISpeakerControlsPresenter {

    private var currentPowerState = PowerState.DEFAULT

    private fun restoreToDefaultPowerState() {
        currentPowerState = PowerState.DEFAULT
        updateProcessState()
    }

    private fun onPowerOnTimeout() {
        bleDiscoverer.foundDevices.firstOrNull { it.address == address }?.let {
            showConnectSpeakerManuallyMessage()
        }
    }

    private fun powerOffAction() {
        device?.let { safeDevice ->

            subscribeToVisibleLifecycle(
                isFeatureSupported(safeDevice, Feature.PARTY_UP, deviceInfoProvider)
                    .flatMap { partyUpSupported ->
                        partyUpPowerOffSource(
                            safeDevice,
                            this,
                            partyUpSupported
                        )
                    }
                    .onErrorReturn { Pair(true, false) }
                    .zipWith(
                        getBlockPartyState(safeDevice)
                            .map { isBlockPartyActive(it) }
                            .onErrorReturn { false }
                    ) { doubleUpXupState, isPartyActive ->
                        Triple(doubleUpXupState.first, doubleUpXupState.second, isPartyActive)
                    }
                    .applyBackgroundTaskSchedulers()
                    .subscribe({
                        // An active Party Up, Double Up or Block Party session needs confirmation before power off
                        if (!it.second && !it.third) {
                            // Nothing is active: power off at once without asking.
                            performPowerOff()
                        } else if (it.first && it.second) {
                            // first = Party Up supported, second = a multi-speaker session is
                            // active; together they mean a Party Up session, so ask before ending
                            // it.
                            view?.showEndPartyUpConfirmationDialog()
                        } else if (!it.first && it.second) {
                            // An active session on a speaker without Party Up support is treated
                            // as Double Up.
                            view?.showEndDoubleUpConfirmationDialog()
                        } else if (it.third) {
                            // Reached only when no Party Up or Double Up session is active but a
                            // Block Party is; those two take priority.
                            view?.showEndBlockPartyConfirmationDialog()
                        }
                    }, {
                        // Both inner sources already fall back on error, so this catches anything
                        // left; the speaker is still powered off rather than leaving the request
                        // unanswered.
                        performPowerOff()
                    })
            )
        }
    }

    /**
     * Resolves feature support first so blockPartyStateFor can answer for speakers without Block
     * Party; errors are mapped to "inactive" by the caller.
     */
    private fun getBlockPartyState(safeDevice: Device): Single<BlockPartyState> {
        return isFeatureSupported(
            safeDevice,
            Feature.BLOCK_PARTY,
            deviceInfoProvider
        )
            .flatMap { blockPartySupported ->
                blockPartyStateFor(safeDevice, blockPartySupported)
            }
    }

    /**
     * With a live connection, only SPP can carry the power-off command; otherwise a fresh SPP
     * connection is made to the last known address.
     */
    private fun performPowerOff() {
        onTurningOff()

        val currentConnectedDevice = device
        if (currentConnectedDevice != null) {
            if (currentConnectedDevice.connectionType == ConnectionType.SPP) {
                // The disconnect runs only after powerOff completes, and its errors are swallowed,
                // so a speaker that drops the link while shutting down still counts as turned off.
                subscribeToVisibleLifecycle(
                    currentConnectedDevice.powerOff()
                        .andThen(Completable.fromAction { Timber.d("Disconnect SPP device on power off action.") })
                        .andThen(currentConnectedDevice.disconnect().onErrorComplete())
                        .applyBackgroundTaskSchedulers()
                        .subscribe({
                            Timber.d("TurnOff success")
                            showTurnedOff()
                            AnalyticsManager.powerOff(AnalyticsValues.GeneralValues.Success.sendData)
                        }, { error ->
                            Timber.w("TurnOff failed. Message: ${error.message}")
                            onTurnOffFailed()
                            AnalyticsManager.powerOff(error.message ?: error::class.java.simpleName)
                        })
                )
            } else {
                // A BLE link cannot power the speaker off here, so the request is reported as
                // failed.
                Timber.wtf("Trying to turn off BLE device. Something is wrong")
                onTurnOffFailed()
            }
        } else {
            val deviceAddress = address
            if (deviceAddress != null) {
                // Connection is tried again on failure with 2 retries 2000 ms apart, so a failed
                // turn-off can take a few extra seconds to report.
                subscribeToVisibleLifecycle(
                    retryWithDelay(
                        deviceManager.connectToDevice(
                            connectionType = ConnectionType.SPP,
                            address = deviceAddress
                        ), 2, 2000L
                    )
                        .map { it as? Device }
                        .flatMapCompletable {
                            // A result that is not a Device becomes null here; reconnectedPowerOff
                            // receives it as is.
                            reconnectedPowerOff(it)
                        }
                        .applyBackgroundTaskSchedulers()
                        .subscribe({
                            Timber.d("TurnOff success")
                            showTurnedOff()
                            AnalyticsManager.powerOff(AnalyticsValues.GeneralValues.Success.sendData)
                        }, { error ->
                            onTurnOffFailed()
                            Timber.e(error, "TurnOff failed")
                            AnalyticsManager.powerOff(error.message ?: error::class.java.simpleName)
                        })
                )
            } else {
                // With neither a device nor an address there is nothing to reach, so fail right
                // away.
                onTurnOffFailed()
            }
        }
    }

    private fun checkSpeakerUpdate(device: Device?) {
        if (device != null) {
            // A device on any other connection type gets no change to the update indicator.
            if (device.connectionType == ConnectionType.SPP) {
                subscribeToVisibleLifecycle(
                    isFeatureSupported(device, Feature.OTA, deviceInfoProvider)
                        .flatMap { otaSupported ->
                            if (otaSupported) {
                                otaManager.getUpdateInstruction(device)
                                    .map { it.asOptionalUpdate() }
                            } else {
                                // Speakers without OTA support give an empty result, which hides
                                // the indicator below.
                                Single.just(Optional.empty())
                            }
                        }
                        .applyBackgroundTaskSchedulers()
                        .subscribe({ update ->
                            if (update.getOrNull()?.isUpdateAvailable == true) {
                                val controller = otaManager.getOTAController(device)
                                // An update that has already been installed this session still
                                // shows as available until the speaker reports its new firmware,
                                // so the indicator is hidden once the controller reports Success.
                                if (controller?.state == OTAState.Success) {
                                    view?.hideUpdateAvailable()
                                } else {
                                    view?.showUpdateAvailable()
                                }
                            } else {
                                view?.hideUpdateAvailable()
                            }

                            // Only the first step's firmware version is reported; a missing update
                            // or empty step list sends nothing.
                            update.getOrNull()
                                ?.updateStepInfoList
                                ?.firstOrNull()
                                ?.firmwareVersion.let { firmwareVersion ->
                                    if (firmwareVersion != null) {
                                        AnalyticsManager.lastFwSeen(firmwareVersion)
                                    }
                                }
                        }, {
                            logUpdateCheckFailure(it)
                        })
                )
            }
        } else {

            // With no live device, the last recorded device's type, color and versions are used to
            // check for updates offline.
            val activeDevice = getActiveDeviceRecord(chronicler)

            if (activeDevice != null) {
                if (activeDevice.isFeatureSupported(Feature.OTA)) {
                    this.subscribeToVisibleLifecycle(
                        otaManager.getUpdateInstruction(
                            activeDevice.type,
                            activeDevice.color,
                            activeDevice.firmwareVersion,
                            activeDevice.hardwareVersion
                        )
                            .applyBackgroundTaskSchedulers()
                            .subscribe({ update ->
                                if (update.isUpdateAvailable) {
                                    view?.showUpdateAvailable()
                                } else {
                                    view?.hideUpdateAvailable()
                                }
                            }, {
                                // A failed offline check hides the indicator instead of showing a
                                // stale one.
                                view?.hideUpdateAvailable()
                            })
                    )
                } else {
                    view?.hideUpdateAvailable()
                }
            } else {
                view?.hideUpdateAvailable()
            }
        }
    }
}
