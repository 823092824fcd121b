package com.garnelix.ue.centurion.legacy.ota

import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.legacy.ILegacyDevice
import com.garnelix.ue.centurion.legacy.devicedata.OTAStatus
import com.garnelix.ue.centurion.legacy.spp.BluetoothMode
import com.garnelix.ue.centurion.legacy.spp.LegacySPPDevice
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionConductor
import com.garnelix.ue.centurion.legacy.spp.ota.OTAConductor
import com.garnelix.ue.centurion.messaging.QueueRequestResolver
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

private const val CHANGE_MODE_TIMEOUT = 2000L
private const val WRITE_BUFFER_SIZE = 1024
private const val DEFAULT_PARTITION = 0
private const val MAGIC_PARTITION = 5
private const val BIG_OTA_SIZE = 1048576 // 1Mb
const val PARTITION_MASK_1 = 2
const val PARTITION_MASK_2 = 4
/**
 * Both language partition bits together (value 6), used to clear them before one is set again.
 */
const val PARTITION_MASK_LANGUAGES = 2 or 4

/**
 * Determine and provide the correct partition to which the DFU should be flashed to.
 *
 * @param dfuSize the expects total size of the dfu to be flashed in bytes
 * @return the partitionID to which the data should be flashed
 * */
fun LegacySPPDevice.determinePartition(dfuSize: Int): Single<Int> {
    return this.getDeviceType()
        .map { deviceVariant ->
            when {
                // Only a Kora image larger than 1 MiB goes to partition 5; every other case uses
                // partition 0.
                deviceVariant == DeviceType.Kora && dfuSize > BIG_OTA_SIZE -> MAGIC_PARTITION
                else -> DEFAULT_PARTITION
            }
        }
}

/**
 * Flash a DFU to the connected PHS device.
 * Writes buffers of data ([WRITE_BUFFER_SIZE]) to the connected device.
 *
 * @param dfu the DFU to flash to the device in it's entirety
 * @return the progress of the flashing, as a fraction represented by a float
 * */
fun LegacySPPDevice.flashDFU(dfu: ByteArray): Observable<Float> {
    // For 2500 bytes, max is 2: indexes 0 and 1 write full 1024-byte chunks and index 2 writes the
    // 452-byte tail.
    val max = if (dfu.size % WRITE_BUFFER_SIZE != 0) {
        dfu.size / WRITE_BUFFER_SIZE
    } else {
        (dfu.size / WRITE_BUFFER_SIZE) - 1
    }

    // The range includes max, so the remainder chunk is written last.
    return (0..max).toObservable()
        .flatMap { index ->
            if (index != max) {
                writeSQIF(
                    dfu.copyOfRange(
                        index * WRITE_BUFFER_SIZE,
                        (index + 1) * WRITE_BUFFER_SIZE
                    )
                )
            } else {
                // The final chunk runs to the end of the array, so it may be shorter than
                // WRITE_BUFFER_SIZE.
                writeSQIF(dfu.copyOfRange(index * WRITE_BUFFER_SIZE, dfu.size))
            }.andThen(Observable.just(index))
        }
        .map { it.toFloat() / max }
}

/**
 * Puts the device into OTA mode: sets the OTA status to start (errors are ignored), switches the
 * connection to [BluetoothMode.OTA] and waits for the mode change.
 */
fun LegacySPPDevice.enterOTAMode(): Completable {
    // A failed START status is ignored so the switch to OTA mode still happens.
    return setOTAStatus(OTAStatus.START).onErrorComplete()
        .andThen(Completable.fromCallable { switchMode(BluetoothMode.OTA) })
        .andThen(Completable.fromCallable { Thread.sleep(CHANGE_MODE_TIMEOUT) })
}

/**
 * To be called at the end of a DFU update flow to exit the device from OTA exit.
 */
fun LegacySPPDevice.leaveOTAMode(): Completable {
    // OTA is cancelled before the conductor is replaced, because the cancel is sent through the
    // OTA conductor.
    return cancelOTA()
        .andThen(Completable.fromCallable { switchMode(BluetoothMode.Centurion) })
        .andThen(Completable.fromCallable { Thread.sleep(CHANGE_MODE_TIMEOUT) })
}

/**
 * Switch the current [LegacySPPDevice] into the given [BluetoothMode]
 */
@Throws(IOException::class)
fun LegacySPPDevice.switchMode(bluetoothMode: BluetoothMode) {
    when (bluetoothMode) {
        BluetoothMode.Centurion -> {
            // The old resolver and conductor are closed before new ones are built on the same
            // connection.
            resolver.close()
            conductor.close()
            conductor = CenturionConductor(connection)
            resolver = QueueRequestResolver(conductor)
        }
        BluetoothMode.OTA -> {
            resolver.close()
            conductor.close()
            conductor = OTAConductor(connection)
            resolver = QueueRequestResolver(conductor)
        }
        else -> Unit
    }
}

/**
 * Erase partition with specified partition id.
 */
fun LegacySPPDevice.erasePartition(partition: Int): Completable {
    return erasePartition(partition.toByte())
}

fun LegacySPPDevice.validateDFU(): Completable {
    return validateSQIF()
}

/**
 * Executes SPP command to run DFU for given partition ID
 */
fun LegacySPPDevice.runDFU(partition: Int): Completable {
    return runDFU(partitionNumber = partition.toByte())
}

fun LegacySPPDevice.backupDeviceInfo(): Single<OTADeviceBackupInfo> {
    return Single.zip(
        getName(),
        getLanguage(),
        getSonificationProfile(),
        getBLEState(),
        getStickyTWSOrPartyUpFlag().onErrorReturnItem(false),
        isXUPPromiscuousModelOn().onErrorReturnItem(false)
    ) { name, language, sonification, bleState, twsOrPartyupFlag, inPromiscuousMode ->
        OTADeviceBackupInfo(name, language, sonification, bleState, twsOrPartyupFlag, inPromiscuousMode)
    }
}

fun LegacySPPDevice.uploadLanguage(inputStream: InputStream, partition: Byte): Completable {
    // Reading happens on subscription, on the computation scheduler, before the device enters OTA
    // mode.
    return readInputStream(inputStream)
        .subscribeOn(Schedulers.computation())
        .flatMapCompletable { buffer ->
            enterOTAMode()
                .andThen(Completable.defer { NOP() })
                .andThen(Completable.defer { erasePartition(partition) })
                .andThen(Observable.defer { flashDFU(buffer) }).ignoreElements()
                .andThen(Completable.defer { validateSQIF() })
                .andThen(Completable.defer { leaveOTAMode() })
                .andThen(Completable.defer {
                    mountPartition(partition.toInt(), 1)
                })
                .andThen(Completable.defer {
                    // Mount language partition
                    getPartitionMountState()
                        .flatMapCompletable { mountBits ->
                            val newMountState = if (partition.toInt() == 1) {
                                // and/or apply left to right: with mountBits 7, (7 and 6.inv()) =
                                // 1, then or 2 gives 3.
                                mountBits and PARTITION_MASK_LANGUAGES.inv() or PARTITION_MASK_1
                            } else {
                                // Any partition other than 1 sets bit 4; with mountBits 7 the
                                // result is 5.
                                mountBits and PARTITION_MASK_LANGUAGES.inv() or PARTITION_MASK_2
                            }
                            setPartitionMountState(newMountState)
                        }
                })
        }
}

/**
 * Reads the whole stream into memory in 4096-byte reads, then closes the stream. Nothing is read
 * until subscription.
 */
fun readInputStream(inputStream: InputStream): Single<ByteArray> {
    return Single.defer {
        val temp = ByteArrayOutputStream()
        val buffer = ByteArray(WRITE_BUFFER_SIZE * 4)
        var i = inputStream.read(buffer)
        // read returns -1 only at end of stream; a 0-byte read keeps the loop going.
        while (i != -1) {
            temp.write(buffer, 0, i)
            i = inputStream.read(buffer)
        }
        val sourceBuffer = temp.toByteArray()
        inputStream.close()
        temp.close()
        Single.just(sourceBuffer)
    }
}
