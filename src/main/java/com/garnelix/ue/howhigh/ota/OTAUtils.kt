/*
 * Extension helpers push a firmware or language image to a legacy speaker and map update state. A
 * language upload chains them in order: enter OTA mode, erase the partition, flash the image in
 * 1024-byte chunks, validate, leave OTA mode, mount the partition and set its bit in the mount
 * state. Each mode switch blocks the subscribing thread for CHANGE_MODE_TIMEOUT. Other helpers
 * back up speaker settings, fetch the update instruction and format error text.
 */
@file:JvmName("OTAUtilsKt")

package com.garnelix.ue.howhigh.ota

import com.google.common.io.ByteStreams
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.assetmanager.getDeviceTypeFromWeb
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.legacy.devicedata.OTAStatus
import com.garnelix.ue.centurion.legacy.devicedata.SonificationProfile
import com.garnelix.ue.centurion.legacy.ota.OTADeviceBackupInfo
import com.garnelix.ue.centurion.legacy.ota.switchMode
import com.garnelix.ue.centurion.legacy.spp.BluetoothMode
import com.garnelix.ue.centurion.legacy.spp.LegacySPPDevice
import com.garnelix.ue.centurion.ota.OTAProgressState
import com.garnelix.ue.howhigh.ota.events.OTAProgressEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function3
import io.reactivex.functions.Function6
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import java.io.InputStream

/**
 * Pause in milliseconds after each Bluetooth mode switch before the chain continues.
 */
private const val CHANGE_MODE_TIMEOUT = 2000L                           // ms
private const val WRITE_BUFFER_SIZE = 1024                              // Bytes
private const val BIG_OTA_SIZE = 1024 * 1024                            // Bytes
private const val DEFAULT_PARTITION: Int = 0
private const val MAGIC_PARTITION: Int = 5

// Bits of the partition mount state
const val PARTITION_MASK_1: Int = 0x00000002
const val PARTITION_MASK_2: Int = 0x00000004
/**
 * Both language bits together (0x2 | 0x4); clearing them before setting one leaves exactly one
 * language partition marked.
 */
const val PARTITION_MASK_LANGUAGES: Int = 0x00000006

/**
 * Only a Kora with an image over BIG_OTA_SIZE gets partition 5: a 2 MiB image on a Kora gives 5,
 * while the same image on another type, or a 512 KiB image, gives 0. If the web type lookup fails,
 * the result fails too.
 */
internal fun LegacySPPDevice.determinePartition(dfuSize: Int, deviceInfoProvider: DeviceInfoProvider) = getDeviceTypeFromWeb(deviceInfoProvider).map { deviceType ->
    if (deviceType == DeviceType.Kora && dfuSize > BIG_OTA_SIZE) {
        MAGIC_PARTITION
    } else {
        DEFAULT_PARTITION
    }
}

/**
 * numIterations is the index of the last chunk. For 2500 bytes it is 2, giving chunks 2, 1, 0, and
 * chunk 2 holds bytes 2048 to 2500. For 2048 bytes it is 1. Chunks are requested from the highest
 * index down, and each emits it / numIterations once written. An empty array gives -1 and an empty
 * range, so nothing is written.
 */
internal fun LegacySPPDevice.flashDFU(dfu: ByteArray) = dfu.size.let { dfuSize ->
    (if (dfuSize % WRITE_BUFFER_SIZE != 0) dfuSize / WRITE_BUFFER_SIZE else dfuSize / WRITE_BUFFER_SIZE - 1).let { numIterations ->
        ((numIterations downTo 0).toObservable().flatMap {
            if (it != numIterations) {
                writeSQIF(dfu.copyOfRange(it * WRITE_BUFFER_SIZE, (it + 1) * WRITE_BUFFER_SIZE))
                    .andThen(Observable.just(it))
            } else {
                // The highest index may be partial, so it is cut at the array end rather than at a
                // full buffer.
                writeSQIF(dfu.copyOfRange(it * WRITE_BUFFER_SIZE, dfu.size))
                    .andThen(Observable.just(it))
            }
        }).map {
            it.toFloat() / numIterations
        }
    }
}

/**
 * The OTA status is set before the mode switch. The sleep delays any following command by
 * CHANGE_MODE_TIMEOUT and blocks the subscribing thread.
 */
internal fun LegacySPPDevice.enterOTAMode() = setOTAStatus(OTAStatus.START)
    .andThen(Completable.fromCallable {
        switchMode(BluetoothMode.OTA)
    })
    .andThen(Completable.fromCallable {
        Thread.sleep(CHANGE_MODE_TIMEOUT)
    })

/**
 * Reverses enterOTAMode: it cancels OTA, returns to Centurion mode, then waits the same timeout.
 */
internal fun LegacySPPDevice.leaveOTAMode() = cancelOTA()
    .andThen(Completable.fromCallable {
        switchMode(BluetoothMode.Centurion)
    })
    .andThen(Completable.fromCallable {
        Thread.sleep(CHANGE_MODE_TIMEOUT)
    })

internal fun LegacySPPDevice.erasePartition(partition: Int) = erasePartition(partition.toByte())

internal fun LegacySPPDevice.validateDFU() = validateSQIF()

internal fun LegacySPPDevice.runDFU(partition: Int) = runDFU(partition.toByte())

/**
 * Combines six setting reads into one backup, and fails if any single read fails.
 */
internal fun LegacySPPDevice.backupDeviceInfo() = Single.zip(
    getName(), getLanguage(), getSonificationProfile(), getBLEState(),
    getGestureState(), isXUPPromiscuousModelOn(),
    Function6<String, Language, SonificationProfile, Boolean, Boolean, Boolean, OTADeviceBackupInfo> { deviceName,
                                                                                  language, sonification, bleState, gestureMode, xupOn ->
        OTADeviceBackupInfo(deviceName, language, sonification, bleState, gestureMode, xupOn)
    })

/**
 * The whole stream is read on the computation scheduler before any device command is sent. Each
 * later step is deferred, so its command is built only after the previous step completes. Flash
 * progress values are dropped by ignoreElements.
 */
internal fun LegacySPPDevice.uploadLanguage(inputStream: InputStream, partition: Byte) = Single
    .fromCallable { ByteStreams.toByteArray(inputStream) }
    .subscribeOn(Schedulers.computation())
    .flatMapCompletable { data ->
        enterOTAMode()
        .andThen(Completable.defer { NOP() })
        .andThen(Completable.defer { erasePartition(partition) })
        .andThen(Observable.defer { flashDFU(data) }).ignoreElements()
        .andThen(Completable.defer { validateSQIF() })
        .andThen(Completable.defer { leaveOTAMode() })
        .andThen(Completable.defer { mountPartition(partition.toInt(), 1) })
        .andThen(Completable.defer {
            // Clears both language bits, then sets bit 1 for partition 1 or bit 2 for any other
            // partition. For example, state 0x0F becomes 0x0B for partition 1 and 0x0D otherwise.
            getPartitionMountState().flatMapCompletable { partitionMountState ->
                val newMask = if (partition == 1.toByte()) {
                    (partitionMountState and PARTITION_MASK_LANGUAGES.inv()) or PARTITION_MASK_1
                } else {
                    (partitionMountState and PARTITION_MASK_LANGUAGES.inv()) or PARTITION_MASK_2
                }

                setPartitionMountState(newMask)
            }
        })
}

/**
 * One-to-one mapping. Because this when is an expression with no else, a new OTAProgressState
 * value will fail to compile here until it is mapped.
 */
internal fun OTAProgressState.toOTAState() = when (this) {
    OTAProgressState.Ready -> OTAState.Ready
    OTAProgressState.Downloading -> OTAState.Downloading
    OTAProgressState.Preparing -> OTAState.Preparing
    OTAProgressState.BackingUp -> OTAState.BackingUp
    OTAProgressState.Flashing -> OTAState.Flashing
    OTAProgressState.Rebooting -> OTAState.Rebooting
    OTAProgressState.ReconnectionFailed -> OTAState.ReconnectionFailed
    OTAProgressState.Restoring -> OTAState.Restoring
    OTAProgressState.Success -> OTAState.Success
    OTAProgressState.Error -> OTAState.Error
}

/**
 * The update offered for this speaker: its firmware, colour and hardware revision are read, the
 * type is looked up from the colour, and the info repository asks the web service.
 */
fun Device.getUpdateInstruction(otaInfoRepository: OTAInfoRepository, deviceInfoProvider: DeviceInfoProvider): Single<UpdateInstruction> =
    Single.zip(getFirmwareVersion(), getColor(), getHardwareRevision(),
        Function3<String, Int, String, Triple<String, Int, String>> { firmwareVersion, color, hardwareRevision ->
            Triple(firmwareVersion, color, hardwareRevision)
        })
        .flatMap { (firmwareVersion, color, hardwareRevision) ->
            otaInfoRepository.getUpdateInstruction(deviceInfoProvider.getDeviceType(color), color, firmwareVersion, hardwareRevision)
        }

fun Device.getOTAController(otaManager: OTAManager) = otaManager.getOTAController(this)

fun Device.setupOTAController(otaManager: OTAManager) = otaManager.setupOTAController(this)

/**
 * A null error gives only the prefix "ERROR: ".
 */
internal fun OTAProgressEvent.buildDebugMessage(): String {
    return "ERROR: ${error ?: ""}"
}
