package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.centurion.getActiveDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.analytics.AnalyticsValues
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.contract.PowerState
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayForceConnectEvent
import com.garnelix.ue.howhigh.events.event.PowerOnFailedGoSettingsEvent
import com.garnelix.ue.howhigh.events.event.RemoveLocationPermissionDialogEvent
import com.garnelix.ue.howhigh.manager.ram.RamFeaturePromptManager
import com.garnelix.ue.howhigh.utils.powerOnDevice
import com.garnelix.ue.howhigh.utils.triggerBTConnectionOnDevice
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.exceptions.BleGattCharacteristicException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.inject.Inject
import timber.log.Timber

class SpeakerControlsPresenter @Inject constructor(
        birdcatcherClient: BirdcatcherClient,
        @NamedMain
        mainThreadExecutor: Executor,
        private val userPrefs: UserPrefs,
        private val ramFeaturePromptManager: RamFeaturePromptManager,
        private val chronicler: DeviceChronicler,
        private val bleDiscoverer: BLEDiscoverer

) : VolumeControlPresenter<ISpeakerControlsView>(birdcatcherClient, mainThreadExecutor, ramFeaturePromptManager), ISpeakerControlsPresenter {

    companion object {
        private const val TIMER_ONE_SECOND = 1L

        /**
         * TURNING_OFF counts as off, so UI checks treat a shutdown in progress as already off.
         */
        private fun isOff(powerState: PowerState) = powerState == PowerState.TURNING_OFF || powerState == PowerState.TURNED_OFF
        /**
         * CONNECTION is included because startPowerOnTimer moves from TURNING_ON to CONNECTION
         * after its first tick, and both count as still powering on.
         */
        private fun isPoweringOn(powerState: PowerState) = powerState == PowerState.TURNING_ON || powerState == PowerState.CONNECTION
    }

    private var currentPowerState: PowerState = PowerState.TURNED_OFF
    private var powerOnOffTimer: Disposable? = null
    private var inTransitionState: Boolean = false


    private var isRemotePowerOnRunning = false

    override fun attachView(view: ISpeakerControlsView) {
        super.attachView(view)
        fetchEQProfileProvider()
    }

    private fun showPowerProcessing(show: Boolean) {
        view?.showPowerProcessing(show)
    }

    private fun showConnectSpeakerManuallyMessage() {
        updateDisconnectedPowerButtonState()
        AppEventBus.post(PowerOnFailedGoSettingsEvent(true))
    }

    private fun showForceConnectMessage() {
        AppEventBus.post(DisplayForceConnectEvent())
    }

    override fun onUnforgetDeviceClicked() {
        view?.let { view ->
            chronicler.getActiveDeviceRecord()?.let {
                view.showUnforgetThisDeviceDialog(it.addressStr, it.displayString)
            }
        }
    }

    private fun stopPowerProcessingTimer() {
        // Disposal only cancels the pending emissions. The disposed reference stays in
        // powerOnOffTimer until a new timer replaces it, and disposing it again is harmless.
        powerOnOffTimer?.dispose()
    }

    override fun onDeviceConnected(device: Device) {
        super.onDeviceConnected(device)
        fetchEQProfileProvider()
        // An SPP connection during power-on means the speaker really came up. The processing UI is
        // reset before the view is refreshed.
        if (isPoweringOn(currentPowerState) && device.connectionType == ConnectionType.SPP)
            restoreToDefaultPowerState()
        update(this.device)
        view?.hideEnableDeviceManuallyDialog()
        showAppropriateTooltipIfNeed()
        checkAlarmPermission()
        updateActiveDeviceLabel()
        if (isRemotePowerOnRunning) {
            isRemotePowerOnRunning = false
            view?.makeInAppReviewRequest()
        }
    }

    override fun onActiveDeviceChange(address: String) {
        super.onActiveDeviceChange(address)
        // While a transition is in progress, a device change must not reset the power state or
        // dismiss the party dialogs mid-operation.
        if (!inTransitionState) {
            restoreToDefaultPowerState()
            update(device)
            view?.hideEndBlockPartyConfirmationDialog()
            view?.hideEndDoubleUpConfirmationDialog()
            view?.hideEndPartyUpConfirmationDialog()
        }
    }

    override fun onDeviceDisconnected(device: Device) {
        super.onDeviceDisconnected(device)
        // TURNING_OFF is finalised only by an SPP drop. Other disconnects leave the off animation
        // to the showTurnedOff timer.
        if (device.connectionType == ConnectionType.SPP && currentPowerState == PowerState.TURNING_OFF)
            currentPowerState = PowerState.TURNED_OFF
        update(null)
        view?.hideEndBlockPartyConfirmationDialog()
        view?.hideEndDoubleUpConfirmationDialog()
        view?.hideEndPartyUpConfirmationDialog()
        view?.showOneTouchTooltip(false, chronicler.getActiveDeviceRecord()?.type, chronicler.getActiveDeviceRecord()?.color)
        view?.hideButtonsTooltip()
        view?.hideNavigationTooltip()
        view?.hideInactiveSpeakerForMegaphoneDialog()
        view?.hideInactiveSpeakerForVolumeDialog()
        view?.hideAlarmPermissionDialog()
        stopMegaphoneMode()
    }

    override fun onOffConfirm() {
        performPowerOff()
    }

    override fun onPermissionDialogButtonClicked() {
        AppEventBus.post(RemoveLocationPermissionDialogEvent())
    }


    private fun powerOnAction() {
        Timber.d("Turn on speaker")
        address?.run { ramFeaturePromptManager.onBleFeatureUsed(this) }
        showPowerProcessing(true)
        // Three sources are tried in order: the connected device, then the stored address over
        // BLE, and otherwise an immediate failure. The power-on timer starts only once a
        // completable exists, so the last branch never leaves a timer running.
        val powerOnCompletable = device?.run {
            startPowerOnTimer()
            // The BLE link is dropped whether power-on succeeds or fails. This way the session
            // opened just for the power command does not stay connected.
            powerOn(userPrefs.phoneBluetoothAddress).doFinally {
                Timber.d("Disconnect device on power on action.")
                this.disconnect()
                        .applyBackgroundTaskSchedulers()
                        .onErrorComplete()
                        .subscribe({}, { Timber.w(it) })
            }
        } ?: address?.run {
            startPowerOnTimer()
            powerOnDevice(MAC(this), userPrefs.phoneBluetoothAddress, bleDiscoverer.rxBleClient)
        } ?: run {
            restoreToDefaultPowerState()
            view?.showTurnOnFailed()
            return
        }
        subscribeToVisibleLifecycle(powerOnCompletable.applyBackgroundTaskSchedulers()
                .subscribe({
                    AnalyticsManager.powerOn(AnalyticsValues.GeneralValues.Success.sendData)
                    // The flag is cleared in onDeviceConnected, which asks for an in-app review
                    // only after a power-on that succeeded remotely. It is also cleared if the
                    // power-on timer errors.
                    this.isRemotePowerOnRunning = true
                }, {
                    Timber.w("TurnOn failed. Message: $it")
                    AnalyticsManager.powerOn(it.message ?: it::class.java.simpleName)
                    powerOnOffTimer?.dispose()
                    restoreToDefaultPowerState()
                    // A disconnect, or a cause that is a timeout, means the speaker was not
                    // reachable. The user is sent to the "can't find speaker" path and Bluetooth
                    // settings instead of a generic failure.
                    if (it is BleDisconnectedException || it.cause is TimeoutException) {
                        view?.showCantFindSpeaker()
                        AppEventBus.post(PowerOnFailedGoSettingsEvent(false))
                    } else {
                        view?.showTurnOnFailed()
                    }
                }))
    }

    private fun connectAction(force: Boolean) {
        Timber.d("Trigger BT connection")
        // The connection-attempt order matches powerOnAction, but no failure message is shown when
        // neither a device nor an address is available.
        val connectCompletable = device?.run {
            showPowerProcessing(true)
            startConnectingTimer()
            triggerBTConnection(userPrefs.phoneBluetoothAddress, force).doFinally {
                Timber.d("Disconnect device on connect action.")
                this.disconnect()
                        .applyBackgroundTaskSchedulers()
                        .onErrorComplete()
                        .subscribe({}, { Timber.w(it) })
            }
        } ?: address?.run {
            showPowerProcessing(true)
            startConnectingTimer()
            triggerBTConnectionOnDevice(MAC(this), userPrefs.phoneBluetoothAddress, force, bleDiscoverer.rxBleClient)
        } ?: run {
            restoreToDefaultPowerState()
            return
        }
        subscribeToVisibleLifecycle(connectCompletable.applyBackgroundTaskSchedulers()
                .subscribe({
                    AnalyticsManager.powerOn(AnalyticsValues.GeneralValues.Success.sendData)
                }, {
                    powerOnOffTimer?.dispose()
                    restoreToDefaultPowerState()
                    // GATT status 18: the speaker refused the connection without force
                    if (!force && it is BleGattCharacteristicException && it.status == 18) {
                        Timber.d("Trigger connection refused")
                        showForceConnectMessage()
                    } else {
                        Timber.w("Trigger connection failed. Message: $it")
                        AnalyticsManager.powerOn(it.message ?: it::class.java.simpleName)
                        showConnectSpeakerManuallyMessage()
                    }
                }))
    }

    private fun showTurnedOff() {
        stopPowerProcessingTimer()
        // The first three seconds show TURNING_OFF. The state moves to TURNED_OFF only if nothing
        // changed it meanwhile, and one second later the default state is restored. That is four
        // seconds in total, all sharing the single powerOnOffTimer slot.
        powerOnOffTimer = Completable.timer(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .andThen(Completable.fromAction {
                    if (currentPowerState == PowerState.TURNING_OFF) {
                        currentPowerState = PowerState.TURNED_OFF
                        updateProcessState()
                    }
                })
                .andThen(Completable.timer(1000, TimeUnit.MILLISECONDS))
                .observeOnMainThread()
                .subscribe {
                    restoreToDefaultPowerState()
                }
    }

    private fun startPowerOnTimer() {
        stopPowerProcessingTimer()
        // Every emission, including completion, replaces the power state shown on screen.
        // Disposing this timer on power-on failure keeps a later tick from overwriting the
        // restored default state.
        powerOnOffTimer = Observable.interval(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .take(25)
                .applyBackgroundTaskSchedulers()
                .subscribe({
                    // after one tick show "connecting", after four ticks "hang tight"
                    when (it) {
                        TIMER_ONE_SECOND -> {
                            currentPowerState = PowerState.CONNECTION
                            updateProcessState()
                        }
                        4L -> {
                            currentPowerState = PowerState.HANG_TIGHT
                            updateProcessState()
                        }
                        else -> {
                        }
                    }
                }, {
                    Timber.w(it, "PowerOn timeout error")
                    isRemotePowerOnRunning = false
                    restoreToDefaultPowerState()
                }, {
                    Timber.w("TurnOn timeout")
                    restoreToDefaultPowerState()
                    // Timeout handling runs only after the default state is restored.
                    // onPowerOnTimeout therefore sees a settled state rather than an in-progress
                    // one.
                    onPowerOnTimeout()
                }, {
                    // The subscribe callback runs before the first tick, so TURNING_ON is shown
                    // immediately. CONNECTION and HANG_TIGHT then follow as ticks arrive.
                    currentPowerState = PowerState.TURNING_ON
                    updateProcessState()
                })
    }

    private fun startConnectingTimer() {
        stopPowerProcessingTimer()
        // A single 25-second deadline with no intermediate states. CONNECTION is set on subscribe,
        // so it appears before the wait starts.
        powerOnOffTimer = Completable.timer(25, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    currentPowerState = PowerState.CONNECTION
                    updateProcessState()
                }
                .subscribe({
                    Timber.e("TurnOn timeout")
                    restoreToDefaultPowerState()
                    onPowerOnTimeout()
                }, {
                    Timber.e(it, "PowerOn timeout error")
                    restoreToDefaultPowerState()
                })
    }

}
