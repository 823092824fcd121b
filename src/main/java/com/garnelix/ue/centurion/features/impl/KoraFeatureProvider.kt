/*
 * Decides whether a Kora device supports a feature by first picking one of two feature tables,
 * KoraFeatureList or KoraCRFeatureList, from the hardware revision, then checking that table's
 * entry against the firmware version. The Device-based methods read the revisions reactively and
 * turn any error into false, while the string-based method blocks on the same table checks. In
 * every table check, a feature with no entry counts as supported.
 */
package com.garnelix.ue.centurion.features.impl

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.IFeatureProvider
import com.garnelix.ue.centurion.utils.versionCompare
import io.reactivex.Single

class KoraFeatureProvider : IFeatureProvider {

    override fun isFeatureSupported(
        firmware: String,
        hardware: String,
        feature: Feature
    ): Boolean {
        // Only the revision string picks the table here, since no connection type is known, so
        // "1.0.0" selects the classic table even where the Device path would choose CR for a BLE
        // link.
        return if (hardware == KORA_CLASSIC_HARDWARE_REVISION_SPP /* 1.0.0 */) {
            // blockingGet returns at once because the helpers only build Single.just values.
            isKoraClassicFeatureSupported(feature, firmware).blockingGet()
        } else {
            isKoraCRFeatureSupported(feature, firmware).blockingGet()
        }
    }

    override fun isFeatureSupported(device: Device, feature: Feature): Single<Boolean> {
        // A failed hardware-revision read becomes "0", so on BLE it routes to the classic table
        // while on SPP it routes to CR; a failed firmware read still fails the zip and ends as
        // false.
        return Single.zip(
            device.getFirmwareVersion(),
            device.getHardwareRevision().onErrorReturnItem("0")
        ) { fwVersion: String, hardwareRevision: String ->
            Pair(fwVersion, hardwareRevision)
        }
            .flatMap{pair: Pair<String, String> ->
                if ((device.connectionType == ConnectionType.SPP && pair.second == KORA_CLASSIC_HARDWARE_REVISION_SPP/* 1.0.0 */) ||
                        (device.connectionType == ConnectionType.BLE && pair.second == KORA_CLASSIC_HARDWARE_REVISION_BLE /* 0 */)) {
                    isKoraClassicFeatureSupported(feature, pair.first)
                } else {
                    isKoraCRFeatureSupported(feature, pair.first)
                }
            }
            .onErrorResumeNext {
                Single.just(false)
            }
    }

    override fun isFeatureSupportedAfterOTAUpdate(device: Device, feature: Feature): Single<Boolean> {
        // Unlike isFeatureSupported, a hardware-revision error is not replaced here, so it goes
        // straight to the false fallback.
        return device.getHardwareRevision()
            .flatMap {
                if ((device.connectionType == ConnectionType.SPP && it == KORA_CLASSIC_HARDWARE_REVISION_SPP/* 1.0.0 */) ||
                        (device.connectionType == ConnectionType.BLE && it == KORA_CLASSIC_HARDWARE_REVISION_BLE /* 0 */)) {
                    isKoraClassicFeatureSupportedAfterOTAUpdate(feature)
                } else {
                    isKoraCRFeatureSupportedAfterOTAUpdate(feature)
                }
            }
            .onErrorResumeNext {
                Single.just(false)
            }
    }

    internal fun isKoraClassicFeatureSupported(feature: Feature, currentVersion: String): Single<Boolean> {
        KoraFeatureList.values().find { it.feature === feature }?.let {
            // Needs isSupported, a non-empty minVersion and versionCompare(minVersion,
            // currentVersion) zero or negative; an entry with an empty minVersion is always false.
            return Single.just(it.isSupported && (it.minVersion.isNotEmpty() && versionCompare(it.minVersion, currentVersion) <= 0))
        }
        return Single.just(true)
    }

    internal fun isKoraClassicFeatureSupportedAfterOTAUpdate(feature: Feature): Single<Boolean> {
        KoraFeatureList.values().find { it.feature === feature }?.let {
            // Firmware is not checked; an entry passes if it is marked supported and has a
            // non-empty minVersion.
            return Single.just(it.isSupported && (it.minVersion.isNotEmpty()))
        }
        return Single.just(true)
    }

    internal fun isKoraCRFeatureSupported(feature: Feature, currentVersion: String) : Single<Boolean> {
        KoraCRFeatureList.values().find { it.feature === feature }?.let {
            return Single.just(it.isSupported && (it.minVersion.isNotEmpty() && versionCompare(it.minVersion, currentVersion) <= 0))
        }
        return Single.just(true)
    }

    internal fun isKoraCRFeatureSupportedAfterOTAUpdate(feature: Feature): Single<Boolean> {
        KoraCRFeatureList.values().find { it.feature === feature }?.let {
            return Single.just(it.isSupported && (it.minVersion.isNotEmpty()))
        }
        return Single.just(true)
    }

    companion object {
        private const val KORA_CLASSIC_HARDWARE_REVISION_SPP: String = "1.0.0"
        private const val KORA_CLASSIC_HARDWARE_REVISION_BLE: String = "0"
    }
}
