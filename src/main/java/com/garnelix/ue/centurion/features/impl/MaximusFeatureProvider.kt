/*
 * Reports feature support for Maximus devices from the MaximusFeatureList table, where PARTY_UP is
 * the only entry marked supported and carries a minimum firmware version. The hardware argument is
 * not used, features absent from the table count as supported, and after an update every feature
 * counts as supported.
 */
package com.garnelix.ue.centurion.features.impl

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.IFeatureProvider
import com.garnelix.ue.centurion.utils.versionCompare
import io.reactivex.Single

class MaximusFeatureProvider : IFeatureProvider {

    internal enum class MaximusFeatureList(
        val feature: Feature,
        val minVersion: String,
        val isSupported: Boolean = true
    ) {
        PARTY_UP(Feature.PARTY_UP, "2.0.97"),
        BLOCK_PARTY(Feature.BLOCK_PARTY, "0", false),
        WASP(Feature.WASP, "0", false),
        ONE_TOUCH(Feature.ONE_TOUCH, "0", false),
        STANDBY(Feature.STANDBY, "0", false),
        OUTDOOR(Feature.OUTDOOR, "0", false),
        CHANNEL(Feature.CHANNEL, "0", false),
        MULTI_CUSTOM_PRESET(Feature.MULTI_CUSTOM_PRESET, "0", false)
    }

    override fun isFeatureSupported(
        firmware: String,
        hardware: String,
        feature: Feature
    ): Boolean {
        MaximusFeatureList.values().find { it.feature === feature }?.let {
            // For example, PARTY_UP passes only when versionCompare("2.0.97", firmware) is zero or
            // negative.
            return it.isSupported && (it.minVersion.isNotEmpty() && versionCompare(it.minVersion, firmware) <= 0)
        }
        return true
    }

    /**
     * An entry marked unsupported or with an empty minVersion gives false without reading the
     * device; otherwise errors from getFirmwareVersion pass through to the subscriber, as nothing
     * catches them.
     */
    override fun isFeatureSupported(device: Device, feature: Feature): Single<Boolean> {
        MaximusFeatureList.values().find { it.feature === feature }?.let {
            if (it.isSupported && (it.minVersion.isNotEmpty())) {
                return device.getFirmwareVersion().map { currentVersion: String ->
                    versionCompare(it.minVersion, currentVersion) <= 0
                }
            }
            return Single.just(false)
        }
        return Single.just(true)
    }

    override fun isFeatureSupportedAfterOTAUpdate(device: Device, feature: Feature): Single<Boolean> {
        return Single.just(true)
    }
}
