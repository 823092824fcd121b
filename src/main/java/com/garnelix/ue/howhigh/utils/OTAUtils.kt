/*
 * Drives a firmware or language upload to the device and collects the helpers it uses.
 * uploadLanguage is the full path: it reads the stream, switches the device into OTA mode, erases
 * the target partition, writes the bytes chunk by chunk via flashDFU, validates, switches back,
 * mounts the partition and rewrites the language bits of the mount state. Each step is a
 * Completable chained with andThen, so a failure stops every later step. enterOTAMode and
 * leaveOTAMode require the device to be an SPPDevice, and each blocks its thread for
 * CHANGE_MODE_TIMEOUT ms after switching mode.
 */
package com.garnelix.ue.howhigh.utils

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.bluetooth.BluetoothMode
import com.garnelix.ue.centurion.bluetooth.SPPDevice
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.devicedata.OTAStatus
import com.garnelix.ue.howhigh.manager.getDeviceTypeFromWeb
import com.garnelix.ue.howhigh.misc.DeviceBackupInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function6
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import java.io.InputStream

private const val MAGIC_PARTITION = 0x5
private const val DEFAULT_PARTITION = 0x0
const val PARTITION_MASK_1 = 0x2
const val PARTITION_MASK_2 = 0x4
/**
 * Bits 0x2 and 0x4 together (0x6); uploadLanguage clears both before setting the one for the
 * uploaded partition.
 */
const val PARTITION_MASK_LANGUAGES = PARTITION_MASK_1 + PARTITION_MASK_2

fun Device.determinePartition(dfuSize: Int): Single<Int> = getDeviceTypeFromWeb()
    .map {
        // Only a Kora with an image larger than BIG_OTA_SIZE bytes gets MAGIC_PARTITION; any other
        // type or size uses partition 0.
        if (it == DeviceType.Kora && dfuSize > BIG_OTA_SIZE) {
            MAGIC_PARTITION
        } else DEFAULT_PARTITION
    }

fun Device.flashDFU(dfu: ByteArray): Observable<Float> {

    // chunks is the index of the last chunk, not the count: 2500 bytes gives 2 (chunks 0..2), 2048
    // bytes gives 1, and an empty array gives -1, so the range below is empty and nothing is
    // emitted.
    val chunks = if (dfu.size % WRITE_BUFFER_SIZE != 0)
        dfu.size / WRITE_BUFFER_SIZE
    else dfu.size / WRITE_BUFFER_SIZE - 1

    // Indexes run from the last chunk down to 0, and each index is emitted once its write
    // completes, then mapped to index/chunks; with chunks 2 the values are 1.0, 0.5 and 0.0.
    return (chunks downTo 0).toObservable()
        .flatMap { iterator ->
            if (iterator != chunks)
                // Every chunk but the last is exactly WRITE_BUFFER_SIZE bytes; the last runs to
                // the end of the array, e.g. bytes 2048..2500 for a 2500-byte image.
                writeSQIF(dfu.copyOfRange(iterator * WRITE_BUFFER_SIZE, (iterator + 1) * WRITE_BUFFER_SIZE))
                    .andThen(Observable.just(iterator))
            else writeSQIF(dfu.copyOfRange(iterator * WRITE_BUFFER_SIZE, dfu.size))
                .andThen(Observable.just(iterator))
        }
        .map { r -> (r.toFloat() / chunks) }
}

/**
 * Sets the OTA status to START before the mode switch; a device that is not an SPPDevice makes the
 * cast throw, which fromCallable turns into an error.
 */
fun Device.enterOTAMode(): Completable = setOTAStatus(OTAStatus.START)
    .andThen(Completable.fromCallable { (this as SPPDevice).switchMode(BluetoothMode.OTA) })
    .andThen(Completable.fromCallable { Thread.sleep(CHANGE_MODE_TIMEOUT) })

fun Device.leaveOTAMode(): Completable = cancelOTA()
    .andThen(Completable.fromCallable { (this as SPPDevice).switchMode(BluetoothMode.Centurion) })
    .andThen(Completable.fromCallable { Thread.sleep(CHANGE_MODE_TIMEOUT) })

fun Device.erasePartition(partition: Int): Completable = erasePartition(partition.toByte())

fun Device.validateDFU(): Completable = validateSQIF()

fun Device.runDFU(partition: Int): Completable = runDFU(partition.toByte())

/**
 * Reads six settings through zip; the result fails if any one of the six reads fails.
 */
fun Device.backupDeviceInfo(): Single<DeviceBackupInfo> = Single.zip(
    name, language, sonificationProfile, bleState, gestureState, isXUPPromiscuousModelOn(),
    Function6 { deviceName, deviceLang, deviceSonification, deviceBleState, deviceGestureState, xupPromiscuousState ->
        DeviceBackupInfo(
            deviceName,
            deviceLang,
            deviceSonification,
            deviceBleState,
            deviceGestureState,
            xupPromiscuousState
        )
    })

fun Device.uploadLanguage(inputStream: InputStream, partition: Byte): Completable =
    readInputStream(inputStream)
    .subscribeOn(Schedulers.computation())
    .flatMapCompletable { dfuBytes ->
        enterOTAMode()
            .andThen(Completable.defer { NOP() })
            .andThen(Completable.defer { erasePartition(partition) })
            .andThen(Observable.defer { flashDFU(dfuBytes) }).ignoreElements()
            .andThen(Completable.defer { validateSQIF() })
            .andThen(Completable.defer { leaveOTAMode() })
            .andThen(Completable.defer {
                // Mounting happens only after leaveOTAMode has completed, because each step is
                // deferred until the one before it finishes.
                mountPartition(partition, 1)
            })
            .andThen(Completable.defer {
                // The mount state is read after the mount, so the rewrite starts from the
                // post-mount value.
                partitionMountState
                    .flatMapCompletable {
                        // Example: state 0x7 with partition 1 becomes (0x7 and not 0x6) or 0x2 =
                        // 0x3; any other partition sets 0x4 instead, giving 0x5.
                        val newMaskedMountState =
                            if (partition.toInt() == 1) (it and PARTITION_MASK_LANGUAGES.inv()) or PARTITION_MASK_1
                            else (it and PARTITION_MASK_LANGUAGES.inv()) or PARTITION_MASK_2
                        setPartitionMountState(newMaskedMountState)
                    }
            }
            )
    }

/**
 * Image size in bytes above which a Kora image is sent to MAGIC_PARTITION.
 */
private const val BIG_OTA_SIZE = 0x100000
private const val WRITE_BUFFER_SIZE = 1024
private const val CHANGE_MODE_TIMEOUT = 2000L
