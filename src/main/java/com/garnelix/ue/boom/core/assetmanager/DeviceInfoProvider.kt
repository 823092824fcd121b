/*
 * Keeps a list of device entities in memory, loaded from storage at construction, and replaces it
 * with data from the web service. A successful sync or single-device update rebuilds the list,
 * saves it through storage and emits it on observeDeviceInfo. The returned Singles do nothing
 * until subscribed, so the list changes only after a caller subscribes. getDeviceInfo reads from
 * storage on each call, while getDeviceType reads the in-memory copy.
 */
package com.garnelix.ue.boom.core.assetmanager

import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.boom.core.ue.UEWebService
import com.garnelix.ue.centurion.cpp.device.CPPDeviceColor
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.legacy.devicedata.LegacyDeviceColor
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.toHex
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

/**
 * Provider for device info
 *
 */
class DeviceInfoProvider(
    private val appName: String,
    private val appVersion: String,
    private val release: String,
    private val storage: DeviceInfoStorage,
    private val ueWebService: UEWebService
) {

    /**
     * A PublishRelay keeps no latest value, so a subscriber only receives lists emitted after it
     * subscribes, not the list held at that moment.
     */
    private val deviceInfoReplay =
        PublishRelay.create<List<DeviceEntity>>()

    val observeDeviceInfo: Observable<List<DeviceEntity>>

    private var deviceInfoList = listOf<DeviceEntity>()

    init {
        observeDeviceInfo = deviceInfoReplay
        // If nothing has been saved yet, the storage getter falls back to its bundled default
        // list, so this list starts filled rather than empty.
        deviceInfoList = storage.deviceInfoList
    }

    private fun restoreDeviceInfos() = storage.deviceInfoList.toMutableList()

    private fun saveDeviceInfoList(infoList: List<DeviceEntity>) {
        storage.deviceInfoList = infoList
    }

    /**
     * The new list is the remote devices followed by current entries that have a non-blank serial.
     * For example, remote [A, B] and local [A, C with serial "x"] gives [A, B, C], so
     * serial-specific entries survive a sync. Errors are logged and still reach the subscriber.
     */
    fun syncDeviceInfoList(): Single<List<DeviceEntity>> {
        return ueWebService.getSpeakersInfo(
            appName,
            appVersion,
            "Android",
            release
        )
            .map { it.devices }
            .doOnSuccess { remoteDeviceList ->
                deviceInfoList = remoteDeviceList.toMutableList().apply {
                    // Add custom asset entities
                    addAll(deviceInfoList.filter { !it.serialNumber.isNullOrBlank() })
                }.toList()
                // Saves and then emits the same list, so storage and observers hold the same
                // contents.
                saveDeviceInfoList(deviceInfoList)
                deviceInfoReplay.accept(deviceInfoList)
            }
            .doOnError { e -> Timber.w("Failed to sync device info list. Error: ${e.message}") }
    }

    /**
     * Looks in the stored list for an entry whose color code and type name match and whose serial
     * is either equal to the given one or blank. The first match in list order wins, so a
     * blank-serial entry placed earlier beats a serial-specific one placed later.
     */
    fun getDeviceInfo(deviceColorInfo: DeviceColorInfo): DeviceEntity? {
        // MotorCityPlus is looked up as MotorCity.
        val deviceType =
            if (deviceColorInfo.type == DeviceType.MotorCityPlus) DeviceType.MotorCity else deviceColorInfo.type
        val deviceInfo = storage.deviceInfoList.firstOrNull {
            it.colorCode == deviceColorInfo.code &&
                    (deviceColorInfo.serialNumber == it.serialNumber || it.serialNumber.isNullOrBlank()) &&
                    it.type == deviceType.name
        }

        // Fetch custom assets for this color code when none are stored
        if (deviceInfo == null && deviceColorInfo.code == 1074) {
            // The fetch runs in the background and its result is not returned here, so this call
            // still returns null. A later call can find the entity once updateDeviceInfo has saved
            // it.
            val hexCode = "0x${deviceColorInfo.code.toHex()}"
            updateDeviceInfo(hexCode, deviceColorInfo.serialNumber)
                .applyBackgroundTaskSchedulers()
                .subscribe(
                    { Timber.d("Custom assets update successfully") },
                    { Timber.d("Custom assets update failed") }
                )
        }

        return deviceInfo
    }

    fun getDeviceType(colorCode: Int): DeviceType {
        // Tries the in-memory list first, then the legacy color table, then the CPP color table,
        // and returns Unknown if none of them knows the code.
        val deviceType = deviceInfoList.firstOrNull { it.colorCode == colorCode }

        return when {
            deviceType != null -> DeviceType.getByName(deviceType.type)
            LegacyDeviceColor.fromCode(colorCode).type != DeviceType.Unknown -> LegacyDeviceColor.fromCode(
                colorCode
            ).type
            CPPDeviceColor.fromCode(colorCode).type != DeviceType.Unknown -> CPPDeviceColor.fromCode(
                colorCode
            ).type
            else -> DeviceType.Unknown
        }
    }

    /**
     * Writes the requested code and serial onto the fetched entity, overriding what the server
     * sent. The entity then replaces every entry with the same serial and is added at the end of
     * the list.
     */
    fun updateDeviceInfo(colorCode: String, serial: String): Single<DeviceEntity> {
        return ueWebService.getSpeakerInfo(colorCode, serial, appName, appVersion)
            .map {
                it.code = colorCode
                it.serialNumber = serial
                it
            }
            .doOnSuccess { entity ->
                deviceInfoList = deviceInfoList.toMutableList()
                    .apply {
                        removeAll { it.serialNumber == serial }
                        add(entity)
                    }
                    .toList()
                saveDeviceInfoList(deviceInfoList)
                deviceInfoReplay.accept(deviceInfoList)
            }
    }
}
