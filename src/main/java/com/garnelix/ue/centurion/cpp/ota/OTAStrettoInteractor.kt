/*
 * Runs a firmware update over a device's stretto channel, building each step as an RxJava stream.
 * Each public operation looks up the connected device by address and opens the channel. It then
 * syncs state using an upgrade id derived from the firmware version and branches on the resume
 * point the device reports. A full update starts a session, flashes the DFU stream, reboots, waits
 * for reconnection and runs a post-reboot step. The device is looked up again after the reboot.
 * The only shared mutable state is resumePoint, which the readiness check writes and resetOTAState
 * clears.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.cpp.device.ICPPDevice
import com.garnelix.ue.centurion.cpp.devicedata.UpgradeStatus
import com.garnelix.ue.centurion.cpp.ota.exception.InvalidUpgradeIdException
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeSyncConfirmationMessage
import com.garnelix.ue.centurion.cpp.utils.retryWhenFWBusy
import com.garnelix.ue.centurion.events.ConnectivityEventType
import com.garnelix.ue.centurion.exception.CenturionException
import com.garnelix.ue.centurion.exception.OTAException
import com.garnelix.ue.centurion.exception.OTAReconnectionException
import com.garnelix.ue.centurion.ota.OTAFirmware
import com.garnelix.ue.centurion.ota.OTAInteractor
import com.garnelix.ue.centurion.ota.OTAProgressEvent
import com.garnelix.ue.centurion.ota.OTAProgressState
import com.garnelix.ue.centurion.utils.CenturionSchedulerProvider
import com.garnelix.ue.centurion.utils.bytesToInt
import com.garnelix.ue.centurion.utils.getByte
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.centurion.utils.parseVersion

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import java.io.InputStream
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import timber.log.Timber

/**
 * Runs the update for the device at address. The firmware may be null, and then prepareDevice and
 * doOTAUpdate fail with an error instead of connecting.
 */
open class OTAStrettoInteractor(
    val address: String,
    val firmware: OTAFirmware?,
    val deviceManager: DeviceManager
) : OTAInteractor {

    /**
     * Holds the resume point seen by the last readiness check, kept as reported even when that
     * check rewrites post-commit to start. resetOTAState sets it back to null.
     */
    var resumePoint: StrettoResumePoint? = null
    /**
     * Returns null when no connected device has this address or the match is not an ICPPDevice.
     * Callers look the device up again each time because the object can change across a reboot.
     */
    fun getDevice(): ICPPDevice? {
        return deviceManager.connectedDevices
            .firstOrNull { it.address == address } as? ICPPDevice
    }

    // upgrade id is built from major, minor and the two low bytes of the third version part
    private fun getUpgradeId(version: String): Int {
        // Int.toByte keeps only the low 8 bits, so a major or minor part above 255 wraps into the
        // same id as a smaller one.
        val parts = parseVersion(version)
        return bytesToInt(
            parts[0].toByte(),
            parts[1].toByte(),
            parts[2].getByte(1),
            parts[2].getByte(0)
        )
    }

    /**
     * Value is in seconds; awaitReconnection reads it each time it builds its timeout, so a change
     * applies to later updates.
     */
    override var reconnectionTimeout: Long = RECONNECTION_TIMEOUT_SECONDS

    /**
     * Emits true only when the device is at pre-reboot or post-reboot, meaning an image is already
     * on the device and doOTAUpdate can resume without flashing. Start and post-commit give false.
     * The channel is closed on both success and error.
     */
    override fun isDeviceReadyForUpdate(version: String): Single<Boolean> {
        return getDevice()?.let { device ->
            connect(device)
                .retryWhenFWBusy()
                .andThen(Single.defer {
                    // Inside defer, the id is computed only after the connection succeeds, so a
                    // bad version string surfaces as a stream error rather than a thrown
                    // exception.
                    syncStrettoWithIDValidation(device, getUpgradeId(version))
                        .flatMap {
                            resumePoint = it.resumePoint

                            // A post-commit session is aborted and reported as start, so this
                            // check then emits false.
                            if (it.resumePoint == StrettoResumePoint.UPGRADE_RESUME_POINT_POST_COMMIT) {
                                it.resumePoint = StrettoResumePoint.UPGRADE_RESUME_POINT_START
                                device.strettoAbort().andThen(
                                    Single.just(
                                        it
                                    )
                                )
                            } else {
                                Single.just(it)
                            }
                        }
                })
                .onErrorResumeNext {
                    // The disconnect failure is swallowed so the caller sees the original error
                    // rather than the cleanup error.
                    Timber.d("Error while checking resume point: $it")
                    disconnect(device)
                        .onErrorComplete()
                        .andThen(Single.error(it))
                }
                .flatMap { disconnect(device).andThen(Single.just(it)) }
                .map {
                    // For example, a synced post-reboot point gives true, while start gives false.
                    val compatible =
                        it.resumePoint == StrettoResumePoint.UPGRADE_RESUME_POINT_PRE_REBOOT
                                || it.resumePoint == StrettoResumePoint.UPGRADE_RESUME_POINT_POST_REBOOT

                    compatible
                }
        } ?: Single.error(Exception("Device lost while downloading dfu file"))
    }

    /**
     * Steps run in order: connect, abort, clear resumePoint, disconnect. If the abort fails,
     * resumePoint keeps its old value.
     */
    override fun resetOTAState(): Completable {
        return getDevice()?.let { device ->
            connect(device)
                .andThen(device.strettoAbort())
                .andThen(
                    Completable.fromAction {
                        resumePoint = null
                    }
                )
                .andThen(
                    device.disconnectStretto(
                        PACKAGE_SIZE
                    )
                ).ignoreElement()
        } ?: Completable.error(Exception("Failed to abort stretto OTA"))
    }

    /**
     * Emits Preparing at 0 first, then flashes only when the device reports start. Any other
     * resume point skips straight to disconnecting, so an image already on the device is not sent
     * again.
     */
    override fun prepareDevice(): Observable<OTAProgressEvent> {
        return getDevice()?.let { device ->
            firmware?.run {
                val initState = Observable.just(
                    OTAProgressEvent(
                        state = OTAProgressState.Preparing,
                        progress = 0f
                    )
                )

                val connect = connect(device)
                // openStream is called inside the flatMap, so the firmware stream is opened only
                // on the start branch.
                val prepare = syncStrettoWithIDValidation(device, getUpgradeId(this.version))
                    .flatMapObservable {
                        when (it.resumePoint) {
                            StrettoResumePoint.UPGRADE_RESUME_POINT_START -> {
                                startSession(device)
                                    .andThen(flash(device, openStream()))
                            }
                            else -> Observable.empty()
                        }
                    }
                // Disconnect runs only after the prepare stream completes, because
                // Observable.concat subscribes to it last.
                val disconnect = disconnect(device)
                    .andThen(Observable.empty<OTAProgressEvent>())

                return@run initState
                    .concatWith(
                        connect
                            .andThen(Observable.concat(prepare, disconnect))
                    )
            } ?: Observable.error(Exception("No firmware for preparing device"))
        } ?: Observable.error(Exception("Device lost while downloading dfu file"))
    }

    /**
     * Picks the steps from the synced resume point. Start runs everything, pre-reboot skips
     * flashing, and post-reboot runs only the session start and post-reboot step. Any other point,
     * such as post-commit, fails.
     */
    override fun doOTAUpdate(): Observable<OTAProgressEvent> {
        return getDevice()?.let { device ->
            firmware?.run {
                val connect = connect(device)
                val prepare =
                    syncStrettoWithIDValidation(device, getUpgradeId(firmware.version))

                return@run connect.andThen(
                    prepare.flatMapObservable {

                        when (it.resumePoint) {
                            StrettoResumePoint.UPGRADE_RESUME_POINT_START -> {
                                val start = startSession(device)
                                val flash = flash(device, openStream())
                                val reboot = reboot(device)
                                val reconnection = awaitReconnection()
                                // Deferred so the device is fetched after reconnection instead of
                                // reusing the pre-reboot object. If it is missing, the stream
                                // completes without a Success event.
                                val postReboot = Observable.defer {
                                    getDevice()?.let {
                                        postReboot(
                                            it,
                                            getUpgradeId(firmware.version)
                                        )
                                    }
                                        ?: Observable.empty()
                                }

                                start.andThen(
                                    Observable.concat(
                                        flash,
                                        reboot,
                                        reconnection,
                                        postReboot
                                    )
                                )
                            }

                            StrettoResumePoint.UPGRADE_RESUME_POINT_PRE_REBOOT -> {
                                val start = startSession(device)
                                val reboot = reboot(device)
                                val reconnection = awaitReconnection()
                                val postReboot = Observable.defer {
                                    getDevice()?.let {
                                        postReboot(
                                            it,
                                            getUpgradeId(firmware.version)
                                        )
                                    }
                                        ?: Observable.empty()
                                }


                                start.andThen(
                                    Observable.concat(
                                        reboot,
                                        reconnection,
                                        postReboot
                                    )
                                )
                            }

                            StrettoResumePoint.UPGRADE_RESUME_POINT_POST_REBOOT -> {
                                val start = startSession(device)
                                val postReboot = postReboot(device, getUpgradeId(firmware.version))

                                // Here the device has already rebooted, so the current device
                                // object is used directly.
                                return@flatMapObservable start.andThen(postReboot)
                            }

                            else -> Observable.error(Exception("Invalid resume ${it.resumePoint}"))
                        }
                    }
                )

            } ?: Observable.error(Exception("No firmware for doing OTA"))
        } ?: Observable.error(Exception("Device lost while downloading dfu file"))

    }

    /**
     * Emits Restoring, then runs the device's post-reboot call and closes the channel before
     * emitting Success. A failure in either step ends the stream before Success.
     */
    private fun postReboot(
        device: ICPPDevice,
        upgradeId: Int
    ): Observable<OTAProgressEvent> {
        return Observable.just(
            OTAProgressEvent(
                state = OTAProgressState.Restoring
            )
        ).concatWith(
            device.strettoPostReboot(upgradeId, PACKAGE_SIZE)
                .andThen(disconnect(device))
                .andThen(
                    Observable.just(
                        OTAProgressEvent(
                            state = OTAProgressState.Success
                        )
                    )
                )
        )
    }

    /**
     * AlreadyConnected closes the channel and calls connect again, repeating for as long as the
     * device keeps reporting that status. Any status other than Success or AlreadyConnected fails
     * with CenturionException.
     */
    protected fun connect(device: ICPPDevice): Completable {
        return device.connectStretto(PACKAGE_SIZE)
            .flatMapCompletable {
                when (it) {
                    UpgradeStatus.Success -> {
                        Completable.complete()
                    }
                    UpgradeStatus.AlreadyConnected -> {
                        disconnect(device)
                            .andThen(connect(device))
                    }
                    else -> {
                        Completable.error(CenturionException("Stretto invalid state. State $it"))
                    }
                }
            }
    }

    protected fun disconnect(device: ICPPDevice): Completable {
        // The status returned by the disconnect call is dropped, so only a stream error counts as
        // failure.
        return device.disconnectStretto(PACKAGE_SIZE)
            .ignoreElement()
    }

    private fun startSession(
        device: ICPPDevice
    ): Completable {
        return device.strettoStart().ignoreElement()
    }

    private fun flash(device: ICPPDevice, dfu: InputStream): Observable<OTAProgressEvent> {
        // Deferred so each subscription gets its own subject and flash job. The job runs on the io
        // scheduler and pushes Flashing progress into the subject.
        return Observable.defer {
            val progressSubject = PublishSubject.create<OTAProgressEvent>()

            val flashTask = Completable.defer {
                Timber.d("Flashing DFU")
                device.flashingDFU(dfu, PACKAGE_SIZE)
                    .doOnNext {
                        progressSubject.onNext(
                            OTAProgressEvent(
                                state = OTAProgressState.Flashing,
                                progress = it
                            )
                        )
                    }
                    .ignoreElements()
            }.andThen(
                Completable.defer {
                    Timber.d("Await validation")
                    // Waits two seconds after the last chunk before asking the device to confirm
                    // validation.
                    Completable.timer(2, TimeUnit.SECONDS)
                        .andThen(device.strettoAwaitValidation())
                }
            ).subscribeOn(CenturionSchedulerProvider.io)

            // The job result is delivered on the main thread. Success emits Ready at progress 0
            // and completes, while failure forwards the error.
            val flashComplete = flashTask.observeOnMainThread()
                .subscribe({
                    progressSubject.onNext(
                        OTAProgressEvent(
                            state = OTAProgressState.Ready,
                            progress = 0f
                        )
                    )
                    progressSubject.onComplete()
                }, {
                    progressSubject.onError(it)
                })

            // Disposing the returned stream also disposes the running flash job.
            progressSubject.doOnDispose {
                flashComplete.dispose()
            }
        }
    }

    private fun reboot(device: ICPPDevice): Observable<OTAProgressEvent> {
        // Completes after the first Disconnected event for this device. If none arrives within
        // DISCONNECTION_TIMEOUT_SECONDS, it fails with OTAException.
        val disconnectionListener = deviceManager
            .observeDeviceConnectivity
            .filter {
                it.eventType == ConnectivityEventType.Disconnected && it.device.address == device.address
            }
            .take(1)
            .timeout(
                DISCONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS,
                Observable.error(OTAException("Disconnection timeout"))
            )
            .flatMap { Observable.empty<OTAProgressEvent>() }

        // The listener is subscribed in the merge before the reboot command is sent, so a
        // disconnect during the command is not lost. The merged stream completes only after both
        // sides do, so the next concat step waits for the disconnect.
        return disconnectionListener.mergeWith(
            Completable.defer {
                Timber.d("Reboot speaker")
                device.strettoReboot()
            }
                .andThen(
                    Observable.just(
                        OTAProgressEvent(
                            state = OTAProgressState.Rebooting
                        )
                    )
                )
        )
    }

    private fun awaitReconnection(): Observable<OTAProgressEvent> {
        // Matches on this.address rather than a device object, since the reconnected device can be
        // a new instance. It emits no progress events and only completes or fails.
        val reconnectionListener = deviceManager
            .observeDeviceConnectivity
            .filter {
                it.eventType == ConnectivityEventType.Connected && it.device.address == this.address
            }
            .take(1)
            .timeout(reconnectionTimeout, TimeUnit.SECONDS)
            .flatMap { Observable.empty<OTAProgressEvent>() }

        // Starts counting only once the reboot step has completed, because doOTAUpdate
        // concatenates the steps.
        return reconnectionListener
            .onErrorResumeNext { error: Throwable ->
                Timber.w("Reconnection failed. Address: $address")
                // Only a timeout becomes OTAReconnectionException; any other error is passed
                // through unchanged.
                val resultError = if (error is TimeoutException) {
                    OTAReconnectionException(address)
                } else error

                Observable.error(resultError)
            }
    }

    /**
     * On InvalidUpgradeIdException or CenturionException, aborts the device session and syncs once
     * more, retrying that sync while the firmware reports busy. Other errors pass through
     * unchanged.
     */
    private fun syncStrettoWithIDValidation(
        device: ICPPDevice,
        upgradeId: Int
    ): Single<UpgradeSyncConfirmationMessage> {
        return device.strettoSyncState(upgradeId)
            .onErrorResumeNext {
                when (it) {
                    is InvalidUpgradeIdException,
                    is CenturionException -> {
                        device.strettoAbort()
                            .andThen(
                                device.strettoSyncState(upgradeId)
                                    .retryWhenFWBusy()
                            )
                    }

                    else -> {
                        Single.error(it)
                    }
                }
            }
            .doOnSubscribe {
                Timber.d("Sync state with ID validation")
            }
    }

    companion object {
        // package size passed to the stretto transfer calls
        const val PACKAGE_SIZE = 384
        /**
         * Limit used by reboot while waiting for the device to drop.
         */
        const val DISCONNECTION_TIMEOUT_SECONDS = 10L
        /**
         * Default for reconnectionTimeout.
         */
        const val RECONNECTION_TIMEOUT_SECONDS = 90L
    }

    /**
     * Keeps only the device address. Later lookups go through deviceManager, not the passed
     * object.
     */
    constructor(device: ICPPDevice, firmware: OTAFirmware?, deviceManager: DeviceManager) : this(
        device.address,
        firmware,
        deviceManager
    )
}
