/*
 * Tracks the over-the-air update state of one speaker, identified by address and reached over an
 * SPP connection, and publishes each state change as an OTAProgressEvent. The init block watches
 * connectivity events for that address, and a disconnect outside Rebooting tears the controller
 * down through otaManager. The usual call order is sync(), which fetches the update instruction
 * and firmware, builds the interactor and moves the state to Ready or ToPrepare. Then come
 * prepareDevice() or startOTAUpdate(), which pass the stored instruction to otaManager. State,
 * progress, the instruction and the sticky flag are shared fields written under protectionLock,
 * and every state write is both cached in otaManager and pushed to progressSubject.
 */
package com.garnelix.ue.howhigh.ota

import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.cpp.notificate.notification.BroadcastModeChangeEvent
import com.garnelix.ue.centurion.events.ConnectivityEventType
import com.garnelix.ue.centurion.exception.ConnectionException
import com.garnelix.ue.centurion.exception.OTAReconnectionException
import com.garnelix.ue.centurion.ota.OTAInteractor
import com.garnelix.ue.centurion.utils.isCPP
import com.garnelix.ue.centurion.xup.BroadcastAudioOptions
import com.garnelix.ue.centurion.xup.BroadcastState
import com.garnelix.ue.howhigh.ota.events.OTAProgressEvent
import com.garnelix.ue.howhigh.utils.bothOTAAndStickyPartyUpSupported
import com.garnelix.ue.howhigh.utils.getOTAInteractor
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.util.concurrent.locks.ReentrantLock
import timber.log.Timber

/**
 * One instance serves one address; otaManager keeps it under that address and removes it again in
 * onDeviceDisconnected.
 */
class OTAController(val address: String, val deviceManager: DeviceManager, val otaManager: OTAManager, val userPrefs: UserPrefs) {

    /**
     * Set by sync() once firmware is downloaded; it stays null until then.
     */
    var interactor: OTAInteractor? = null
    var progress = 0f
        private set
    /**
     * Set to true after checkXUPState switches the sticky flag off, so restoreSpeakerSettings
     * knows to switch it back on; cleared once restoring succeeds.
     */
    private var stickyWasTurnedOff = false
    private val protectionLock = ReentrantLock()
    /**
     * Relays do not replay, so a late subscriber misses earlier events; the same events are also
     * cached in otaManager by address.
     */
    private val progressSubject = PublishRelay.create<OTAProgressEvent>()
    private val updateInstructionSubject = PublishRelay.create<UpdateInstruction>()
    var state: OTAState = OTAState.Init
        private set
    var updateInstruction = UpdateInstruction()
        private set
    private var subscriptions: Disposable? = null

    /**
     * Re-resolved on every access: the first connected device with this address whose connection
     * is SPP, or null if there is none, so results can change between two calls.
     */
    private val device: Device?
        get() = deviceManager.connectedDevices.firstOrNull { it.address == address && it.connectionType == ConnectionType.SPP }

    init {
        // Kept so onDeviceDisconnected can dispose it; the disposal is the only way this
        // subscription ends.
        subscriptions =
            deviceManager
                .observeDeviceConnectivity
                .filter { it.device.address == address }
                .filter { it.device.connectionType == ConnectionType.SPP }
                .subscribe {
                    // Every event type other than Connected is handled as a disconnect.
                    if (it.eventType == ConnectivityEventType.Connected) onDeviceConnected() else onDeviceDisconnected()
                }
    }

    fun getObserveProgress(): Observable<OTAProgressEvent> = progressSubject
    fun getObserveUpdateInstrution(): Observable<UpdateInstruction> = updateInstructionSubject

    internal fun setUpdateInstruction(value: UpdateInstruction) {
        protectionLock.lock()
        try {
            // Relies on UpdateInstruction equality, so pushing the same instruction twice emits
            // only once.
            if (value != updateInstruction) {
                updateInstruction = value
                updateInstructionSubject.accept(updateInstruction)
                
            }
        } finally {
            protectionLock.unlock()
        }
    }

    /**
     * The lock covers only building the Completable; the deferred action runs at subscription,
     * where updateOTAProgress takes the lock itself.
     */
    fun reset(): Completable {
        protectionLock.lock()
        try {
            return Completable
                .defer {
                    Completable.fromAction {
                        Timber.d("Reset OTA state. Address: $address")

                        updateOTAProgress(OTAState.Init)
                        // Skipped without error when no SPP device is connected, so the state
                        // still returns to Init.
                        device?.run { otaManager.resetResumePoint(this) }
                    }
                }
        } finally {
            protectionLock.unlock()
        }
    }

    /**
     * Fails at once with an error if the device is not connected, and gives false for non-CPP
     * devices, for states other than Init and Ready, or when no update is available.
     */
    fun isDeviceReadyForOTA(): Single<Boolean> =

        device?.run {
            protectionLock.lock()
            try {
                // The state is read while the Single is built, not when it is subscribed.
                when (state) {
                    OTAState.Init, OTAState.Ready ->
                        Single
                            .just(isCPP)
                            .flatMap {
                                when (it) {
                                    true ->
                                        otaManager
                                            .getUpdateInstruction(this)
                                            .flatMap { instruction ->
                                                setUpdateInstruction(instruction)

                                                // The instruction is stored before this branch, so a
                                                // later prepareDevice() or startOTAUpdate() uses it
                                                // even when the answer is false.
                                                when (instruction.isUpdateAvailable) {
                                                    true ->
                                                        getOTAInteractor(null, deviceManager)
                                                            .flatMap { interactor -> interactor.isDeviceReadyForUpdate(instruction.version) }
                                                    else ->
                                                        Single.just(false)
                                                }
                                            }
                                    else ->
                                        Single.just(false)
                                }
                            }
                    else ->
                        Single.just(false)
                }
            } finally {
                protectionLock.unlock()
            }
        } ?: Single.error(Exception("Device is not connected."))

    /**
     * Full sync runs only from Init, Error or ReconnectionFailed; in any other state it just
     * reruns checkXUPState, so a sync in mid-update does not restart the download.
     */
    fun sync(): Completable {
        Timber.d("Sync OTA state. Address: $address state $state")

        // Copied so the error message for a missing device can be built outside the let block.
        val addrTmp = address
        return device?.let {
            protectionLock.lock()
            try {
                Completable.defer {
                    if (state == OTAState.Init || state == OTAState.Error || state == OTAState.ReconnectionFailed) {

                        otaManager.getUpdateInstruction(it)
                            .doOnError{
                                // Marks the state Error with DownloadingError, and the error still
                                // propagates to the subscriber.
                                otaError(it, OTAErrorType.DownloadingError)
                            }
                            .flatMapCompletable { updateInstruction ->
                                setUpdateInstruction(updateInstruction)

                                when (updateInstruction.isUpdateAvailable) {
                                    true -> {
                                        otaManager
                                            .getFirmware(it, updateInstruction)
                                            .doOnError{
                                                otaError(it, OTAErrorType.DownloadingError)
                                            }
                                            .flatMap { otaFirmware ->
                                                it.getOTAInteractor(otaFirmware, deviceManager)
                                            }
                                            .flatMap { otaInteractor ->

                                                interactor = otaInteractor

                                                // The sticky flag and broadcast mode are switched
                                                // off before the readiness check, because the check
                                                // runs on the device in that state.
                                                checkXUPState(it)
                                                    .andThen(otaInteractor.isDeviceReadyForUpdate(updateInstruction.version))
                                                    .flatMap {
                                                        // For example, a device that reports it is ready for
                                                        // the instruction's version goes to Ready; otherwise
                                                        // it goes to ToPrepare, and prepareDevice() has to
                                                        // run first.
                                                        if (it) Single.just(OTAState.Ready) else Single.just(OTAState.ToPrepare)
                                                    }
                                                    .doOnError{
                                                        // The error is first recorded as UploadingError;
                                                        // onErrorResumeNext then swallows it, so sync()
                                                        // still completes.
                                                        otaError(it, OTAErrorType.UploadingError)
                                                    }
                                                    .onErrorResumeNext {
                                                        Timber.w(it, "Sync OTA state error")
                                                        // Recovery is best effort: failures to reset the
                                                        // interactor or restore the sticky flag are ignored,
                                                        // and the state then becomes Init through
                                                        // doOnSuccess, replacing the Error state just
                                                        // recorded.
                                                        otaInteractor.resetOTAState().onErrorComplete().andThen(restoreSpeakerSettings().onErrorComplete()).andThen(Single.just(OTAState.Init))
                                                    }
                                                    .doOnSuccess {
                                                        updateOTAProgress(it)
                                                    }
                                            }.ignoreElement()
                                    }

                                    else -> {
                                        // No update available means no firmware download and no
                                        // interactor.
                                        updateOTAProgress(OTAState.UpToDate)
                                        Completable.complete()
                                    }
                                }
                            }
                    } else {
                        checkXUPState(it)
                    }
                }
            } finally {
                protectionLock.unlock()
            }
        } ?: Completable.error(Exception("Device not connected. Address: $addrTmp"))
    }

    fun prepareDevice() {
        // Uses the instruction last stored by setUpdateInstruction, or the default
        // UpdateInstruction if none was stored yet.
        otaManager.prepareDevice(address, updateInstruction)
    }

    fun startOTAUpdate() {
        otaManager.startOTAUpdate(address, updateInstruction)
    }

    /**
     * Progress defaults to 0, so any call without it, such as a state-only change, resets the
     * shown progress.
     */
    fun updateOTAProgress(state: OTAState, progress: Float = 0f) {
        protectionLock.lock()
        try {
            this.state = state
            this.progress = progress

            val progressEvent = OTAProgressEvent(address, this.state, progress)

            // The event is cached before it is emitted, so a reader of the cache sees a state at
            // least as new as any emitted event.
            otaManager.putCachedEvent(address, progressEvent)
            progressSubject.accept(progressEvent)
        } finally {
            protectionLock.unlock()
        }
    }

    fun otaError(error: Throwable, type: OTAErrorType) {
        protectionLock.lock()
        try {
            // OTAReconnectionException maps to ReconnectionFailed and all other errors map to
            // Error; sync() treats both as states to restart from.
            this.state = when (error) {
                is OTAReconnectionException -> OTAState.ReconnectionFailed
                else -> OTAState.Error
            }
            this.progress = 0.0f
            // Unlike updateOTAProgress, this event carries the error and its type for subscribers.
            val progressEvent = OTAProgressEvent(address, this.state, 0.0f, error, type)

            otaManager.putCachedEvent(address, progressEvent)
            progressSubject.accept(progressEvent)
        }
        finally {
            protectionLock.unlock()
        }
    }

    // Turns off the sticky flag and broadcast mode on CPP devices before OTA
    internal fun checkXUPState(device: Device): Completable =
            Single
                    .just(device.isCPP)
                    .flatMapCompletable { isCPP ->
                        when (isCPP) {
                            true -> {
                                // The sticky flag is read only when the device supports both OTA
                                // and sticky party-up; otherwise it counts as off.
                                Single
                                        .zip(device.getBroadcastMode().map { it.broadcastState.isEnabled() }, device.bothOTAAndStickyPartyUpSupported().flatMap { if (it) device.getStickyTWSOrPartyUpFlag() else Single.just(false) }, BiFunction<Boolean, Boolean, Pair<Boolean, Boolean>> { broadcastModeOn, isStickyOn -> Pair(broadcastModeOn, isStickyOn) })
                                        .flatMapCompletable {
                                            // The four combinations lead to: sticky off then
                                            // broadcast off, sticky off only, broadcast off only,
                                            // or nothing.
                                            val (broadcastModeOn, isStickyOn) = it

                                            Timber.d("Check XUP state before OTA. Broadcast mode enabled: $broadcastModeOn, sticky enabled: $isStickyOn")

                                            when (isStickyOn) {
                                                true -> {
                                                    val address = device.address

                                                    return@flatMapCompletable device
                                                            .setStickyTWSOrPartyUpFlag(false)
                                                            .doOnComplete {
                                                                Timber.d("Sticky was turned off for $address")

                                                                // Recorded only after the device confirmed the
                                                                // change, so a failed write leaves nothing to
                                                                // restore.
                                                                updateStickyFlag(true)
                                                            }.andThen(Completable.defer {
                                                                when (broadcastModeOn) {
                                                                    true ->
                                                                        device.run {
                                                                            // mergeWith subscribes the command and the listener
                                                                            // at the same time, so the first
                                                                            // BroadcastModeChangeEvent is caught even if it
                                                                            // arrives before the command completes; the result
                                                                            // completes once both have completed.
                                                                            setBroadcastMode(BroadcastState.DISABLE, BroadcastAudioOptions.DOUBLE_UP)
                                                                                    .mergeWith(observeNotification.ofType(BroadcastModeChangeEvent::class.java).take(1).ignoreElements())
                                                                        }
                                                                    else ->
                                                                        Completable.complete()
                                                                }
                                                            })
                                                }

                                                else ->
                                                    when (broadcastModeOn) {
                                                        true ->
                                                            return@flatMapCompletable device.run {
                                                                setBroadcastMode(BroadcastState.DISABLE, BroadcastAudioOptions.DOUBLE_UP)
                                                                        .mergeWith(observeNotification.ofType(BroadcastModeChangeEvent::class.java).take(1).ignoreElements())
                                                            }
                                                        else ->
                                                            Completable.complete()

                                                    }
                                            }
                                        }
                            }
                            // Non-CPP devices need no changes here.
                            false ->
                                Completable.complete()
                        }
                    }

    internal fun updateStickyFlag(value: Boolean) {
        protectionLock.lock()
        try {
            stickyWasTurnedOff = value
        } finally {
            protectionLock.unlock()
        }
    }

    /**
     * Errors at once if the device is not connected; does nothing when the sticky flag was never
     * switched off.
     */
    fun restoreSpeakerSettings(): Completable =
        device?.let { dev ->
            Single
                .just(stickyWasTurnedOff)
                .flatMapCompletable {
                    when (stickyWasTurnedOff) {
                        true ->
                            dev
                                .setStickyTWSOrPartyUpFlag(true)
                                .doOnSubscribe { Timber.d("Start restoring Sticky flag") }
                                .retryWhenOTAFlowFailed()
                                .doOnComplete {
                                    Timber.d("Sticky flag was restored for ${dev.address}")

                                    // Cleared only on success, so a later call tries again after a
                                    // failed restore.
                                    updateStickyFlag(false)
                                }
                                .doOnError { Timber.w("Error while restoring sticky flag for ${dev.address}") }

                        else -> Completable.complete()
                    }
                }
        } ?: Completable.error(Exception("Device not connected. Address: $address"))

    private fun onDeviceDisconnected() {
        // A disconnect during Rebooting is ignored, so the controller and its subscription survive
        // the reboot.
        if (state != OTAState.Rebooting) {
            when (state) {
                // Only an interrupted transfer counts as an UploadingError; disconnects in other
                // states end the controller without an error event.
                OTAState.Downloading, OTAState.Preparing, OTAState.Flashing -> otaError(ConnectionException.notConnectedException, OTAErrorType.UploadingError)
                else -> {}
            }

            // Disposed before removal so no further connectivity events reach this instance.
            subscriptions?.dispose()

            otaManager.cancelOTAUpdate(address)
            otaManager.removeOTAController(address)
        }
    }

    private fun onDeviceConnected() {

    }
}
