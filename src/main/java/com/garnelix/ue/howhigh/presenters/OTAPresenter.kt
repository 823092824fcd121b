/*
 * Drives the firmware-update screen for the connected device by reading the OTA controller's state
 * and turning it into view calls. onCreate shows a placeholder state, syncs with the controller
 * and, for CPP devices, watches battery notifications. onStart re-syncs after a delay when the
 * device or controller is missing, or when the presenter was recreated during an update. syncOTA
 * subscribes to the controller's progress stream, then calls sync and branches on the resulting
 * state, either preparing, flashing, checking battery or reporting a result. processOTAEvent
 * renders each progress event and records its state in otaState, and every failure path goes
 * through processError.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.assetmanager.getDeviceTypeFromWeb
import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.cpp.notificate.notification.BatteryStatusChangedNotification
import com.garnelix.ue.centurion.cpp.ota.OTAStrettoInteractor
import com.garnelix.ue.centurion.devicedata.BatteryInfo
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.isCPP
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.analytics.performance.PerformanceManager
import com.garnelix.ue.howhigh.audio.AudioService
import com.garnelix.ue.howhigh.contract.IOTAPresenter
import com.garnelix.ue.howhigh.contract.IOTAView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.CloseOTAScreenEvent
import com.garnelix.ue.howhigh.ota.OTAController
import com.garnelix.ue.howhigh.ota.OTAErrorType
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.ota.OTAState
import com.garnelix.ue.howhigh.ota.events.OTAProgressEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.roundToInt
import timber.log.Timber

class OTAPresenter(
    deviceManager: DeviceManager,
    val deviceInfoProvider: DeviceInfoProvider,
    val otaManager: OTAManager,
    val chronicler: DeviceChronicler
) : DeviceReconnectionPresenter<IOTAView>(deviceManager), IOTAPresenter {

    /**
     * Set in onCreate when the controller is not in Init; onStart clears it and schedules one
     * delayed re-sync.
     */
    private var isConfigurationChangedWhileOta = false
    /**
     * Kept apart from the lifecycle subscriptions so subscribeToOTAEvents can replace it on every
     * sync and onDetach can drop it.
     */
    private var otaProgressObserver: Disposable? = null
    /**
     * Set by a retry and passed to showUpdateFailedMessage for non-Stretto interactors.
     */
    private var isRetried: Boolean = false
    /**
     * State of the previous progress event; a Ready arriving right after Flashing restarts the
     * flashing.
     */
    private var otaState: OTAState = OTAState.Init
    /**
     * Reboot progress ticker, disposed only when a Success event arrives.
     */
    private var countdownDisposable: Disposable? = null

    /**
     * Re-queried on each use rather than cached, because the controller may appear later, which
     * the timers in onStart and onRetryOTAClicked wait for.
     */
    private fun getController(): OTAController? {
        return address?.let { otaManager.getOTAController(it) }
    }

    /**
     * False when there is no active device record or its type is null.
     */
    private fun isCPPDevice(): Boolean =
            chronicler.activeDeviceRecord?.type?.isCPP == true

    override fun onCreate() {
        super.onCreate()

        Timber.d("OTA Presenter created. Sync OTA state.")

        // A missing controller yields null, which also differs from Init, so the flag is set in
        // that case too.
        if (getController()?.state != OTAState.Init) {
            isConfigurationChangedWhileOta = true
        }
        // Cleared again in close and onDetach.
        App.instance.isOTARunning = true

        PerformanceManager.startOtaDurationTrace(chronicler.activeDeviceRecord?.type?.name)

        // Placeholder shown until sync reports the controller's real state.
        showInitialState()

        syncOTA()

        observeBatteryLevel()
    }

    override fun onStart() {
        super.onStart()

        Timber.d("OTA presenter started")
        // Missing device or controller gets a 3 s grace period and one re-check; a failed
        // reconnection closes the screen; a recreated presenter re-syncs after 1 s. Otherwise
        // nothing happens, since onCreate already synced.
        if (device == null || getController() == null) {
            showInitialState()
            subscribeToLifecycle(
                    Completable.timer(3000, TimeUnit.MILLISECONDS)
                            .applyBackgroundTaskSchedulers()
                            .subscribe {
                                if (device == null || getController() == null) {
                                    // Still missing after the wait, so it is reported as an
                                    // uploading error with no throwable.
                                    processError(null, OTAErrorType.UploadingError)
                                } else {
                                    syncOTA()
                                }
                            }
            )
        } else if (getController()?.state == OTAState.ReconnectionFailed) {
            view?.closeAfterRebootFail()
        } else if (isConfigurationChangedWhileOta) {
            // Cleared before scheduling so a later onStart does not trigger another re-sync.
            isConfigurationChangedWhileOta = false
            subscribeToLifecycle(
                    Completable.timer(1000, TimeUnit.MILLISECONDS)
                            .applyBackgroundTaskSchedulers()
                            .subscribe {
                                if (device == null || getController() == null) {
                                    processError(null, OTAErrorType.UploadingError)
                                } else {
                                    syncOTA()
                                }
                            }
            )
        }
    }

    private fun syncOTA() {
        // Progress events are subscribed before sync starts, so events emitted during the sync
        // reach processOTAEvent.
        getController()?.also { controller ->
            subscribeToOTAEvents(controller)
            subscribeToLifecycle(
                    controller.sync()
                            .doOnComplete { Timber.d("Start OTA. Current state: ${controller.state}") }
                            .applyBackgroundTaskSchedulers()
                            .subscribe({
                                // State is read after sync completes; Init and any state not
                                // listed leave the view unchanged.
                                when {
                                    controller.state == OTAState.ToPrepare -> prepareDevice(controller)
                                    controller.state == OTAState.Ready -> {
                                        // If the controller now has no update instruction, nothing
                                        // is shown.
                                        getController()?.updateInstruction?.run {
                                            if (isUpdateAvailable) {
                                                if (isCPPDevice()) {
                                                    startFirmwareUpdate(controller)
                                                } else {
                                                    checkBatteryLevel()
                                                }
                                            } else {
                                                view?.showUpToDate()
                                            }
                                        }
                                    }
                                    controller.state == OTAState.Rebooting -> {
                                        // Over SPP a reboot is treated as success straight away;
                                        // other connections show restarting and wait for a Success
                                        // event.
                                        if (device?.connectionType == ConnectionType.SPP) {
                                            onUpdateSuccessful()
                                        } else {
                                            view?.showRestarting()
                                        }
                                    }
                                    controller.state == OTAState.Success -> onUpdateSuccessful()
                                    controller.state == OTAState.ReconnectionFailed -> view?.closeAfterRebootFail()
                                }
                            }, { throwable ->
                                        Timber.w("Error while syncing OTA: $throwable")

                                        // An unresolved host is treated as a download failure;
                                        // every other sync error counts as an upload failure.
                                        if (throwable is UnknownHostException) {
                                            processError(throwable, OTAErrorType.DownloadingError)
                                        } else {
                                            processError(throwable, OTAErrorType.UploadingError)
                                        }
                            })
            )

        } ?: Timber.w("No OTA controller for device $address")
    }

    private fun subscribeToOTAEvents(controller: OTAController) {
        // Disposing first keeps repeated syncs from retry or the onStart timers from stacking
        // duplicate event handlers.
        otaProgressObserver?.dispose()
        otaProgressObserver = controller.getObserveProgress()
                .applyBackgroundTaskSchedulers()
                .subscribe { processOTAEvent(it) }
    }

    //region OTA Update

    private fun observeBatteryLevel() {
        device?.also {
            // Only CPP devices are watched continuously; other devices are checked once through
            // checkBatteryLevel.
            if (it.isCPP) {
                subscribeToLifecycle(
                        it.observeNotification.ofType(BatteryStatusChangedNotification::class.java)
                                .observeOnMainThread()
                                .subscribe({ notification ->
                                    if (notification.batteryStatus.realSOC < BATTERY_LOW && !notification.batteryStatus.chargingState.isCharging()) {
                                        view?.showCppLowBatteryMessageDialog()
                                        otaManager.cancelOTAUpdate(it.address)
                                    }
                                }) {}
                )
            }
        }
    }

    override fun onUpdateClicked() {
        checkBatteryLevel()
    }

    private fun checkBatteryLevel() {
        // Local copy so the null check holds for both calls below.
        val device = device
        if (device != null) {
            // zip waits for both battery info and the web device type, and a failure of either
            // goes to the error branch.
            subscribeToLifecycle(
                    Single.zip(device.getBatteryInfo(),
                            device.getDeviceTypeFromWeb(deviceInfoProvider),
                            BiFunction<BatteryInfo, DeviceType, Pair<BatteryInfo, DeviceType>> { batteryInfo, deviceType -> batteryInfo to deviceType })
                            .applyBackgroundTaskSchedulers()
                            .subscribe({
                                processBatteryLevel(it.first, it.second)
                            },
                            {
                                Timber.e(it, "Failed to update charging info")
                                // A null error type skips the CPP dialog in processError, so even
                                // CPP devices get the plain failure message.
                                processError(it, null)
                            })
            )
        } else {
            view?.showReconnectionFailedMessage()
        }
    }

    private fun processBatteryLevel(chargeInfo: BatteryInfo, deviceType: DeviceType) {

        // Uses the battery field, not realSOC. Example: 19 shows the low-battery message and keeps
        // the update offer; 20 or more starts flashing.
        if (chargeInfo.battery < BATTERY_LOW) {
            view?.showUpdateAvailable()
            view?.showLowBatteryMessage(deviceType)
        } else {
            getController()?.also { startFirmwareUpdate(it) }
        }
    }

    private fun onUpdateSuccessful() {
        PerformanceManager.stopOtaDurationTrace()
        view?.showUpdateSuccessful()
    }

    /**
     * CPP devices open on the preparing screen, others on installing without progress.
     */
    private fun showInitialState() {
        if (isCPPDevice()) {
            view?.showPreparing()
        } else {
            view?.showInstalling(false)
        }
    }
    //endregion

    //region OTA Update Success
    override fun onDoneClicked() {
        view?.close()
    }
    //endregion

    //region OTA Update Failed

    override fun onRetryOTAClicked() {
        isRetried = true
        showInitialState()
        // With no controller yet, wait 2 s before syncing; syncOTA only logs a warning if it is
        // still missing.
        if (getController() == null) {
            subscribeToLifecycle(
                    Completable.timer(2000, TimeUnit.MILLISECONDS)
                            .applyBackgroundTaskSchedulers()
                            .subscribe {
                                syncOTA()
                            }
            )

        } else {
            syncOTA()
        }
    }

    override fun onLaterOTAClicked() {
        view?.close()
    }

    /**
     * Without an address nothing is cancelled and the screen stays open.
     */
    override fun onCancelUpdateClicked() {
        address?.let {
            otaManager.cancelOTAUpdate(it)
            view?.close()
        }
    }
    //endregion

    override fun close() {
        // The screen closes through the subscriber of CloseOTAScreenEvent.
        App.instance.isOTARunning = false
        AppEventBus.post(CloseOTAScreenEvent())
    }

    override fun onDetach() {
        super.onDetach()

        App.instance.isOTARunning = false
        // Nulled so a later sync starts with a fresh subscription.
        otaProgressObserver?.dispose()
        otaProgressObserver = null
    }

    //region Error Handler
    private fun processError(throwable: Throwable?, errorType: OTAErrorType?) {

        // A CPP device with a known error type gets a dialog with the error text and has its
        // cached event removed. A null error type always takes the else branch.
        if (errorType != null && isCPPDevice()) {
            view?.showUpdateFailedDialog(
                errorType.titleResId,
                errorType.messageResId,
                "ERROR: ${throwable ?: ""}"
            )
            chronicler.activeDeviceRecord?.address?.let { otaManager.removeCachedEvent(it) }
        } else {
            val controller = getController()
            // ReconnectionFailed is reported by its own event and onStart path, so no second
            // failure message is shown.
            if (controller?.state == OTAState.ReconnectionFailed) {
                return
            }

            // Stretto interactors get the variant without the retry flag.
            if (getController()?.interactor is OTAStrettoInteractor) {
                view?.showUpdateFailedMessage()
            } else {
                view?.showUpdateFailedMessage(isRetried)
            }
        }
    }
    //endregion

    //region OTA Engine Methods

    private fun prepareDevice(otaController: OTAController) {
        // prepareDevice runs on the background scheduler, and anything it throws reaches the error
        // consumer as a generic failure.
        subscribeToLifecycle(
                Completable.fromCallable { otaController.prepareDevice() }
                        .applyBackgroundTaskSchedulers()
                        .subscribe(
                                { Timber.d("Prepare OTA triggered") },
                                {
                                    Timber.w("Failed to prepare the speaker. Message: $it")
                                    processError(it, null)
                                })
        )
    }

    private fun startFirmwareUpdate(otaController: OTAController) {
        // Audio playback is stopped before flashing starts.
        if (AudioService.isRunning(App.instance)) {
            App.instance.stopAudioService()
        }
        subscribeToLifecycle(
                Completable.fromCallable { otaController.startOTAUpdate() }
                        .applyBackgroundTaskSchedulers()
                        .subscribe(
                                { Timber.d("Ota update triggered") },
                                {
                                    Timber.w("Failed to update the speaker. Message: $it")
                                    processError(it, null)
                                })
        )
    }

    private fun processOTAEvent(event: OTAProgressEvent) {
        when (event.state) {
            OTAState.BackingUp -> view?.showInstalling(isCPPDevice())
            OTAState.Preparing -> view?.showPreparing()
            OTAState.Flashing -> {
                if (isCPPDevice()) {
                    // Fraction to percent. Example: 0.004 rounds to 0 and shows the uploading
                    // screen with the device name; 0.5 shows 50.
                    val progress = (event.progress * 100).roundToInt()
                    if (progress == 0) {
                        val deviceName = chronicler.activeDeviceRecord?.name ?: ""
                        view?.showUploading(deviceName)
                    } else {
                        view?.showUploadingProgress(progress)
                    }
                } else {
                    // Non-CPP flashing fills 0 to 80. Example: 0.5 gives 40, and 1.02 gives 82,
                    // which is clamped to 80. The reboot countdown fills 81 to 100.
                    view?.showInstallingProgress(min((event.progress * INSTALLATION_PROGRESS).roundToInt(), INSTALLATION_PROGRESS))
                }
            }
            OTAState.Error -> processError(event.error, event.errorType)
            OTAState.Ready -> {
                Timber.d("OTA is Ready")
                // otaState still holds the previous event's state because it is assigned only at
                // the end, so this detects Ready right after Flashing.
                if (otaState == OTAState.Flashing) {
                    getController()?.let { startFirmwareUpdate(it) }
                }

                if (isCPPDevice()) {
                    view?.showCompletingUpdates()
                }
            }
            OTAState.ReconnectionFailed -> view?.showReconnectionFailedMessage()
            OTAState.Rebooting -> if (isCPPDevice()) {
                view?.showCompletingUpdates()
            } else {
                view?.showRestarting()
                getController()?.also {
                    // With auto-update on a Stretto interactor the progress bar is hidden instead
                    // of running the countdown.
                    if (it.userPrefs.isEnabledAutoUpdate && it.interactor is OTAStrettoInteractor) {
                        view?.hideInstallingProgress()
                    } else {
                        startReconnectionCountdownTimer()
                    }
                }
            }
            OTAState.Success -> {
                PerformanceManager.stopOtaDurationTrace()
                stopReconnectionCountdownTimer()
                view?.showUpdateSuccessful()
            }
            else -> {}
        }
        // Recorded after handling so the branches above compare against the previous event.
        otaState = event.state
    }
    //endregion

    //region reconnectionCountTimer
    private fun startReconnectionCountdownTimer() {
        // Uses the interactor's timeout in seconds, else 90. Example: 90 gives a period of 90 / 20
        // = 4 s by integer division, with the first tick at 0; 20 ticks numbered 0 to 19 show 81
        // to 100.
        val reconnectionTimeout: Long = getController()?.interactor?.reconnectionTimeout?.toLong() ?:
        RECONNECTION_TIMEOUT_SECONDS
        // Fills the progress past the installation part in 20 steps while the speaker reboots
        countdownDisposable =
                Observable.interval(0, reconnectionTimeout / 20, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .take(20)
                        .subscribe {
                            // Ticks that arrive after the state leaves Rebooting are skipped, but
                            // the interval keeps running until disposed.
                            if (getController()?.state == OTAState.Rebooting) {
                                view?.showInstallingProgress(INSTALLATION_PROGRESS + 1 + it.toInt())
                            }
                        }
    }

    private fun stopReconnectionCountdownTimer() {
        countdownDisposable?.dispose()
    }

    //endregion

    companion object {
        /**
         * Percent threshold shared by the one-off battery check and the CPP realSOC notifications.
         */
        const val BATTERY_LOW = 20
        const val RECONNECTION_TIMEOUT_SECONDS = 90L
        /**
         * Share of the progress bar given to non-CPP flashing; the rest belongs to the reboot
         * countdown.
         */
        const val INSTALLATION_PROGRESS = 80
    }
}
