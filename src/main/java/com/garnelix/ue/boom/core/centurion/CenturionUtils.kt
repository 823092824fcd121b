/*
 * Extension helpers built around one shared "active device" address and around device-type
 * lookups. A single file-private address backs the DeviceManager setter, and the BLEDiscoverer and
 * DeviceChronicler lookups read the same value. This means every DeviceManager instance sees the
 * same active device. Changes to the address are pushed through a publish relay. Feature checks
 * first resolve a device type, either from the device itself or through the provider, then ask the
 * provider made for that type.
 */
package com.garnelix.ue.boom.core.centurion

import android.content.Context
import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.boom.core.R
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.assetmanager.getDeviceTypeFromWeb
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.DeviceRec
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.ble.BLEGenericDiscoveryInfo
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.FeatureProviderFactory
import com.garnelix.ue.centurion.utils.TAG
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

/**
 * Shared, file-wide state; it starts empty until a caller sets an address.
 */
private var activeAddress: String = ""

var DeviceManager.activeDeviceAddress: String
    get() = activeAddress
    set(newAddress) {
        // Only a real change updates the state and emits, so setting the same address twice
        // produces no event.
        if (activeDeviceAddress != newAddress) {
            val oldAddress = activeAddress
            activeAddress = newAddress
            Timber.tag(TAG).d("Active device changed. New: $activeAddress old: $oldAddress")
            // The relay keeps no value, so subscribers see only changes made after they subscribe,
            // not the current address.
            activeDeviceRelay.accept(activeAddress)
        }
    }

val DeviceManager.observeActiveDevice: Observable<String>
    get() = activeDeviceRelay

val DeviceManager.activeDevice: Device?
    get() {
        // For example, if the active address has both a BLE and an SPP connection, the SPP device
        // is returned. With two non-SPP connections, the first in connectedDevices order is
        // returned.
        val devices = connectedDevices.filter { it.address == activeDeviceAddress }
        // With several connections to the same address, the SPP one is preferred
        return when {
            devices.isEmpty() -> null
            devices.size == 1 -> devices.first()
            else -> devices.find { it.connectionType == ConnectionType.SPP }
                ?: devices.first()
        }
    }

/**
 * Only the first match is cast, so if that match is not a BLEGenericDiscoveryInfo the result is
 * null, even when a later entry would fit.
 */
val BLEDiscoverer.activeDeviceInfo: BLEGenericDiscoveryInfo?
    get() = foundDevices.find { it.address == activeAddress } as? BLEGenericDiscoveryInfo

val DeviceChronicler.activeDeviceRecord: DeviceRec?
    get() = getRecord(activeAddress)

fun DeviceType.specificName(context: Context): String {
    return context.getString(
        when (this) {
            DeviceType.Kora -> R.string.device_type_ue_boom
            DeviceType.Maximus -> R.string.device_type_ue_boom_2
            DeviceType.Mendocino -> R.string.device_type_ue_boom_3
            DeviceType.Titus -> R.string.device_type_ue_megaboom
            DeviceType.Humboldt -> R.string.device_type_ue_megaboom_3
            DeviceType.MotorCity -> R.string.device_type_ue_hyperboom
            else -> {
                // Any type not listed above, such as one added later, falls back to the same name
                // as Kora.
                R.string.device_type_ue_boom
            }
        }
    )
}

/**
 * With the default SPP type, a device connected only another way is not found unless its type is
 * passed.
 */
fun DeviceManager.getDevice(address: String, connectionType: ConnectionType = ConnectionType.SPP): Device? {
    return connectedDevices.find { it.address == address && it.connectionType == connectionType }
}

fun Device.isFeatureSupported(feature: Feature): Single<Boolean> {
    // A new factory is built on each call, and the feature check then runs against the type the
    // device reports.
    return getDeviceType().flatMap {
        FeatureProviderFactory().getFeatureProvider(it)
            .isFeatureSupported(this, feature)
    }
}

/**
 * Returns true if the feature is supported on the device else false.
 *
 * @param feature The feature to consider to check the support.
 * @param deviceInfoProvider The asset manager device info provider object.
 */
fun Device.isFeatureSupported(
    feature: Feature,
    deviceInfoProvider: DeviceInfoProvider
): Single<Boolean> {
    // This differs from the one-argument overload only in how the device type is resolved, which
    // is through the given provider.
    return getDeviceTypeFromWeb(deviceInfoProvider)
        .flatMap {
            FeatureProviderFactory().getFeatureProvider(it)
                .isFeatureSupported(this, feature)
        }
}

/**
 * Returns true if the feature is supported on the device after an OTA update else false.
 *
 * @param feature Feature to consider to check the support.
 * @param deviceInfoProvider Asset manager device info provider object.
 */
fun Device.isFeatureSupportedAfterOTAUpdate(
    feature: Feature,
    deviceInfoProvider: DeviceInfoProvider
): Single<Boolean> {
    // This uses the same type resolution as above, but asks about support once an OTA update has
    // been applied.
    return getDeviceTypeFromWeb(deviceInfoProvider)
        .flatMap {
            FeatureProviderFactory().getFeatureProvider(it)
                .isFeatureSupportedAfterOTAUpdate(this, feature)
        }
}


/**
 * Used by the active-address setter and the observeActiveDevice getter declared earlier in this
 * file.
 */
private val activeDeviceRelay: PublishRelay<String> = PublishRelay.create()
