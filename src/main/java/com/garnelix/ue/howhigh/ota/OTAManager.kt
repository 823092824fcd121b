/*
 * Coordinates over-the-air firmware updates for devices identified by address. It looks up update
 * instructions, downloads firmware under a time limit, and decides whether a device needs
 * preparing before an update. It keeps at most one OTAController per address, plus the latest
 * progress event per address. A single ReentrantLock guards both of those maps. Download and
 * preparation steps report their state and errors to the controller registered for the device's
 * address, if one exists. Starting, cancelling and preparing an update by address are handed to
 * OTAService with the application context.
 */
package com.garnelix.ue.howhigh.ota

import android.content.Context
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.cpp.ota.OTAStrettoInteractor
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.ota.OTAFirmware
import com.garnelix.ue.centurion.ota.OTAInteractor
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.exception.NetworkException
import com.garnelix.ue.howhigh.ota.events.OTAProgressEvent
import com.garnelix.ue.howhigh.utils.getOTAInteractor
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class OTAManager(
    private val deviceManager: DeviceManager,
    private val otaOTAInfoRepository: OTAInfoRepository,
    private val otaFirmwareRepository: OTAFirmwareRepository,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val userPrefs: UserPrefs
) {
    /**
     * This one lock guards both controllerMap and cachedOTAEvents, so every read or write of
     * either map goes through withLock.
     */
    private val protectionLock = ReentrantLock()
    /**
     * Keyed by device address. setupOTAController adds entries and removeOTAController drops them.
     */
    private val controllerMap = mutableMapOf<String, OTAController>()
    /**
     * Holds only the most recent event per address. removeOTAController does not touch it;
     * removeCachedEvent clears it separately.
     */
    private val cachedOTAEvents = mutableMapOf<String, OTAProgressEvent>()
    val context: Context get() = App.instance

    /**
     * Returns a copied list, so callers can iterate over it without holding the lock while
     * controllers are added or removed.
     */
    fun getControllers(): List<OTAController> = protectionLock.withLock {
        return@withLock controllerMap.values.toList()
    }

    fun getUpdateInstruction(device: Device): Single<com.garnelix.ue.boom.core.ue.model.UpdateInstruction> {
        return device.getUpdateInstruction(otaOTAInfoRepository, deviceInfoProvider)
    }

    fun getUpdateInstruction(
        deviceType: DeviceType,
        color: Int,
        firmwareVersion: String,
        hardwareRevision: String
    ): Single<com.garnelix.ue.boom.core.ue.model.UpdateInstruction> {
        return otaOTAInfoRepository.getUpdateInstruction(
            deviceType, color, firmwareVersion, hardwareRevision
        )
    }

    fun startOTAUpdate(
        address: String,
        updateInstruction: com.garnelix.ue.boom.core.ue.model.UpdateInstruction
    ) {
        OTAService.updateDevice(context, address, updateInstruction)
    }

    fun cancelOTAUpdate(address: String) {
        OTAService.cancelOperation(context, address)
    }

    fun prepareDevice(
        address: String,
        updateInstruction: com.garnelix.ue.boom.core.ue.model.UpdateInstruction
    ) {
        OTAService.prepareDevice(context, address, updateInstruction)
    }

    /**
     * Only a false readiness answer leads to prepareDevice by address. A device that is already
     * ready completes without further work. An error from the instruction lookup, the download or
     * the readiness check ends the Completable with that error.
     */
    fun prepareDevice(device: Device): Completable {
        return getUpdateInstruction(device)
            .flatMapCompletable { updateInstruction ->
                isDeviceReadyForOTA(device, updateInstruction)
                    .flatMapCompletable {
                        Completable.fromCallable {
                            if (!it) {
                                prepareDevice(device.address, updateInstruction)
                            }
                        }
                    }
            }
            .applyBackgroundTaskSchedulers()
    }

    fun getFirmware(
        device: Device,
        updateInstruction: com.garnelix.ue.boom.core.ue.model.UpdateInstruction
    ): Single<OTAFirmware> {
        // The whole download must finish within 120000 ms (two minutes). Errors other than the
        // timeout pass through unchanged.
        return otaFirmwareRepository.getFirmware(updateInstruction)
            .timeout(120000L, TimeUnit.MILLISECONDS)
            // A download timeout is reported as a network error
            .onErrorResumeNext {
                if (it is TimeoutException) {
                    Single.error<OTAFirmware>(NetworkException())
                } else {
                    Single.error<OTAFirmware>(it)
                }
            }
            .doOnSubscribe {
                // Downloading at 0 is set at subscription, before any data arrives. Nothing is
                // reported when no controller exists for the address.
                getOTAController(device)?.updateOTAProgress(OTAState.Downloading, 0f)
            }
    }

    /**
     * Download failures are reported as DownloadingError. Failures of the readiness check itself
     * are reported as CorruptedFileError. Both errors still propagate to the caller.
     */
    private fun isDeviceReadyForOTA(
        device: Device,
        updateInstruction: com.garnelix.ue.boom.core.ue.model.UpdateInstruction
    ): Single<Boolean> {
        return getFirmware(device, updateInstruction)
            .doOnError { e ->
                getOTAController(device)?.otaError(e, OTAErrorType.DownloadingError)
            }
            .flatMap { otaFirmware ->
                getOTAController(device)?.interactor =
                    device.getOTAInteractor(otaFirmware, deviceManager).blockingGet()
                // Pairs the interactor stored on the controller with the firmware, so the next
                // step can destructure both.
                Single.just(getOTAController(device)?.interactor!! to otaFirmware)
            }
            .flatMap { (interactor, otaFirmware) ->
                interactor.isDeviceReadyForUpdate(otaFirmware.version)
                .doOnSubscribe {
                    // Preparing at 0 replaces the earlier Downloading state once the readiness
                    // check is subscribed.
                    getOTAController(device)?.updateOTAProgress(OTAState.Preparing, 0f)
                }
                .doOnError { e ->
                    getOTAController(device)?.otaError(e, OTAErrorType.CorruptedFileError)
                }
            }
    }

    private fun getFirmwareWithProgress(updateInstruction: com.garnelix.ue.boom.core.ue.model.UpdateInstruction): Single<OTAFirmware> {
        return otaFirmwareRepository.getFirmwareWithDownloadProgressUpdating(updateInstruction)
    }

    fun observeFirmwareDownloading(): Observable<FirmwareDownloadProgress> {
        return otaFirmwareRepository.observeDownloadProgress
    }

    /**
     * The lookup and the insert happen under one lock hold. Two concurrent calls for the same
     * address therefore return the same controller instance.
     */
    fun setupOTAController(device: Device): OTAController = protectionLock.withLock {
        val existing = controllerMap[device.address]
        return@withLock if (existing == null) {
            val controller = OTAController(
                device.address,
                deviceManager,
                this,
                userPrefs
            )
            controllerMap[device.address] = controller
            controller
        } else {
            existing
        }
    }

    fun getOTAController(address: String): OTAController? = protectionLock.withLock {
        return@withLock controllerMap[address]
    }

    fun getOTAController(device: Device): OTAController? = getOTAController(device.address)

    fun removeOTAController(address: String) {
        protectionLock.withLock {
            controllerMap.remove(address)
        }
    }

    /**
     * With no controller, the state is null and the result is false. For example, Flashing gives
     * true and Downloading gives false.
     */
    fun isOTAFlashing(device: Device) = getOTAController(device)?.state.let {
        it == OTAState.BackingUp || it == OTAState.Flashing || it == OTAState.Preparing
    }

    /**
     * Only an OTAStrettoInteractor has its resumePoint cleared. Other interactor types, or a
     * missing controller or interactor, are left as they are.
     */
    fun resetResumePoint(device: Device) {
        getOTAController(device)?.interactor?.let {
            if (it is OTAStrettoInteractor) {
                it.resumePoint = null
            }
        }
    }

    /**
     * Overwrites any earlier event for the same address.
     */
    fun putCachedEvent(address: String, event: OTAProgressEvent) = protectionLock.withLock {
        cachedOTAEvents[address] = event
    }

    fun getCachedEvent(address: String): OTAProgressEvent? = protectionLock.withLock {
        return@withLock cachedOTAEvents[address]
    }

    fun removeCachedEvent(address: String) = protectionLock.withLock {
        cachedOTAEvents.remove(address)
    }
}
