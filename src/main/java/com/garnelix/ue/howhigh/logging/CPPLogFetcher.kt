/*
 * Collects a device's full log and uploads it. Type and serial are read together, low-priority log
 * chunks are requested until an empty one arrives, the chunks are joined, and a non-empty result
 * goes to DeviceLogService.
 */
package com.garnelix.ue.howhigh.logging

import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.cpp.device.ICPPDevice
import com.garnelix.ue.centurion.devicedata.DeviceType
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.io.ByteArrayOutputStream

class CPPLogFetcher(
    private val device: ICPPDevice,
    private val uploader: DeviceLogService
) {
    fun fetch(): Completable =
        Single.zip(
            device.getDeviceType(),
            device.getSerialNumber(),
            BiFunction<DeviceType, String, Pair<DeviceType, String>> { type, serial -> type to serial })
            .flatMapCompletable { (deviceType, serialNumber) ->
                // Keep requesting log chunks until the device returns an empty one
                Single.defer { device.getLog { it.priority = Priority.Low } }
                    .repeat()
                    .takeUntil { it.isEmpty() }
                    .toList()
                    .flatMapCompletable { logChunkList ->
                        val content = ByteArrayOutputStream().use { stream ->
                            logChunkList.forEach(stream::write)
                            stream.toByteArray()
                        }
                        // A device with no log content completes without any upload.
                        if (content.isNotEmpty()) {
                            uploader.uploadLog(deviceType.officialName.lowercase(), serialNumber, content)
                                .ignoreElement()
                        } else {
                            Completable.complete()
                        }
                    }
            }
}
