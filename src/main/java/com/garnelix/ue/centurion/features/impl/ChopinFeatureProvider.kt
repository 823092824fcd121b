/*
 * Decides feature support for the Chopin model from a table of rules, one per feature. A listed
 * feature is supported only when its entry is flagged supported, has a non-empty minimum version,
 * and versionCompare(minimum, firmware) is zero or less. Unlisted features are supported by
 * default. The Device-based check reads firmware only when the first two conditions hold, and the
 * post-OTA check always answers true.
 */
package com.garnelix.ue.centurion.features.impl

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.IFeatureProvider
import com.garnelix.ue.centurion.utils.versionCompare

import io.reactivex.Single

class ChopinFeatureProvider : IFeatureProvider {

    enum class FeatureList(val feature: Feature, val minVersion: String, val isSupported: Boolean = true) {
        BLOCK_PARTY(Feature.BLOCK_PARTY, "0", false),
        GESTURE_CONTROLS(Feature.GESTURE_CONTROLS, "0", false),
        CHANNEL(Feature.CHANNEL, "0", false),
        MULTI_CUSTOM_PRESET(Feature.MULTI_CUSTOM_PRESET, "0", false),
    }

    override fun isFeatureSupported(firmware: String, hardware: String, feature: Feature): Boolean {
        val featureDetail: FeatureList? = FeatureList.values().firstOrNull { it.feature == feature }
        val supported = featureDetail?.let {
            // Every current entry is flagged false, so all four listed features give false here:
            // CHANNEL gives false, while EQ, which is unlisted, gives true.
            featureDetail.isSupported && featureDetail.minVersion.isNotEmpty() &&
                    (versionCompare(featureDetail.minVersion, firmware) <= 0)
        } ?: true // All new features are supported by default
        return supported
    }

    override fun isFeatureSupported(device: Device, feature: Feature): Single<Boolean> {
        val featureDetail: FeatureList? = FeatureList.values().firstOrNull { it.feature == feature }
        val supported: Single<Boolean> = featureDetail?.let {
            // Testing the flag and the version first avoids a firmware read, and with the present
            // entries the device is never queried.
            if (featureDetail.isSupported && featureDetail.minVersion.isNotEmpty()) {
                device.getFirmwareVersion().map {
                    (versionCompare(featureDetail.minVersion, it) <= 0)
                }
            } else {
                Single.just(false)
            }
        } ?: Single.just(true) // All new features are supported by default
        return supported
    }

    override fun isFeatureSupportedAfterOTAUpdate(device: Device, feature: Feature): Single<Boolean> {
        return Single.just(true)
    }
}
