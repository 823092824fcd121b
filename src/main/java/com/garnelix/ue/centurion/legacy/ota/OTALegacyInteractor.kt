/*
 * Updates a legacy SPP speaker's firmware, finding the speaker by address among the
 * DeviceManager's connected devices. Each public method looks the device up when it is called, not
 * when the stream is subscribed. If the device is not connected or firmware is null, the method
 * returns an OTAException stream. prepareDevice emits Preparing, then Flashing events with
 * progress, then Ready. doOTAUpdate emits Rebooting, Restoring and Success. isDeviceReadyForUpdate
 * reports whether a prepare finished, and resetOTAState clears that mark.
 */
package com.garnelix.ue.centurion.legacy.ota

import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.events.ConnectivityEventType
import com.garnelix.ue.centurion.exception.OTAException
import com.garnelix.ue.centurion.exception.OTAReconnectionException
import com.garnelix.ue.centurion.legacy.devicedata.OTAStatus
import com.garnelix.ue.centurion.legacy.spp.LegacySPPDevice
import com.garnelix.ue.centurion.ota.OTAFirmware
import com.garnelix.ue.centurion.ota.OTAInteractor
import com.garnelix.ue.centurion.ota.OTAProgressEvent
import com.garnelix.ue.centurion.ota.OTAProgressState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import timber.log.Timber

/**
 * OTA update of a legacy SPP speaker. prepareDevice writes the image to a flash partition in OTA
 * mode and marks the speaker's OTA status END; doOTAUpdate runs the DFU from that partition, which
 * reboots the speaker, and waits for it to reconnect.
 */
open class OTALegacyInteractor(
    val address: String,
    val firmware: OTAFirmware?,
    val deviceManager: DeviceManager
) : OTAInteractor {

    /**
     * Keeps only the device's address; the device object itself is looked up again through
     * getDevice.
     */
    constructor(device: LegacySPPDevice, firmware: OTAFirmware?, deviceManager: DeviceManager) : this(
        device.address,
        firmware,
        deviceManager
    )

    /**
     * Seconds to wait for reconnection after the DFU. It is read when doOTAUpdate is called, so
     * later changes do not affect an update already built.
     */
    override var reconnectionTimeout: Long = RECONNECTION_TIMEOUT_SECONDS

    /**
     * Null when no connected device has this address, or when that device is not a
     * LegacySPPDevice.
     */
    fun getDevice(): LegacySPPDevice? {
        return deviceManager.connectedDevices
            .firstOrNull { it.address == address } as? LegacySPPDevice
    }

    override fun resetOTAState(): Completable {
        return getDevice()?.setOTAStatus(OTAStatus.NONE)
            ?: Completable.error(OTAException("Device lost while resetting OTA state"))
    }

    /**
     * An image written and validated by an earlier prepareDevice is marked by OTA status END.
     */
    override fun isDeviceReadyForUpdate(version: String): Single<Boolean> {
        return getDevice()?.getOTAStatus()?.map { it == OTAStatus.END }
            ?: Single.error(OTAException("Device lost while downloading dfu file"))
    }

    /**
     * zip fetches the firmware bytes and the target partition together, choosing the partition
     * from the firmware size as an Int. Each later step is deferred, so its command is built only
     * after the previous one completes. Any failure ends the stream, so END is never written and
     * Ready is never emitted.
     */
    override fun prepareDevice(): Observable<OTAProgressEvent> {
        return getDevice()?.let { device ->
            firmware?.run {
                Observable.just(OTAProgressEvent(state = OTAProgressState.Preparing))
                    .concatWith(
                        Single.zip(readInputStream(openStream()), device.determinePartition(size.toInt()),
                            { dfu: ByteArray, partition: Int -> dfu to partition })
                            .flatMapObservable { (dfu, partition) ->
                                device.enterOTAMode()
                                    .andThen(Completable.defer { device.NOP() })
                                    .andThen(Completable.defer { device.erasePartition(partition) })
                                    .andThen(Observable.defer { device.flashDFU(dfu) })
                                    .map { OTAProgressEvent(state = OTAProgressState.Flashing, progress = it) }
                                    .concatWith(Completable.defer { device.validateDFU() })
                                    .concatWith(Completable.defer { device.leaveOTAMode() })
                                    .concatWith(Completable.defer { device.setOTAStatus(OTAStatus.END) })
                            }
                    )
                    .concatWith(Observable.just(OTAProgressEvent(state = OTAProgressState.Ready)))
            } ?: Observable.error(OTAException("No firmware for preparing device"))
        } ?: Observable.error(OTAException("Device lost while downloading dfu file"))
    }

    /**
     * The partition is determined again from the firmware size, as in prepareDevice, and then
     * runDFU is sent in OTA mode.
     */
    override fun doOTAUpdate(): Observable<OTAProgressEvent> {
        return getDevice()?.let { device ->
            firmware?.run {
                // The speaker drops the link when it reboots into the new image, so the DFU command
                // may end with a connection error.
                val reboot = device.determinePartition(size.toInt())
                    .flatMapCompletable { partition ->
                        device.enterOTAMode().andThen(Completable.defer { device.runDFU(partition) })
                    }
                    .onErrorComplete()
                    .andThen(Observable.just(OTAProgressEvent(state = OTAProgressState.Rebooting)))

                // Deferred, so the device is looked up only after reconnection. A failed reset to
                // NONE is ignored, while a device that is still missing fails with
                // OTAReconnectionException.
                val restore = Observable.defer {
                    getDevice()?.let {
                        Observable.just(OTAProgressEvent(state = OTAProgressState.Restoring))
                            .concatWith(it.setOTAStatus(OTAStatus.NONE).onErrorComplete())
                            .concatWith(Observable.just(OTAProgressEvent(state = OTAProgressState.Success)))
                    } ?: Observable.error(OTAReconnectionException(address))
                }

                // concat subscribes to each part only after the previous one completes. So the
                // connectivity listener starts after the DFU command, and restore waits for
                // reconnection.
                Observable.concat(reboot, awaitReconnection(), restore)
            } ?: Observable.error(OTAException("No firmware for doing OTA"))
        } ?: Observable.error(OTAException("Device lost while downloading dfu file"))
    }

    /**
     * Completes on the first Connected event for this address without emitting anything. If no
     * such event arrives within reconnectionTimeout seconds, it fails with
     * OTAReconnectionException; other errors pass through unchanged.
     */
    private fun awaitReconnection(): Observable<OTAProgressEvent> {
        return deviceManager
            .observeDeviceConnectivity
            .filter {
                it.eventType == ConnectivityEventType.Connected && it.device.address == address
            }
            .take(1)
            .timeout(reconnectionTimeout, TimeUnit.SECONDS)
            .flatMap { Observable.empty<OTAProgressEvent>() }
            .onErrorResumeNext { error: Throwable ->
                Timber.w("Reconnection failed. Address: $address")
                Observable.error(if (error is TimeoutException) OTAReconnectionException(address) else error)
            }
    }

    companion object {
        /**
         * Default for reconnectionTimeout, in seconds.
         */
        const val RECONNECTION_TIMEOUT_SECONDS = 90L
    }
}
