/*
 * Answers feature queries for Puccini devices from a private table. Unlisted features are reported
 * as supported. A listed feature is allowed only when its entry is enabled and
 * versionCompare(minVersion, firmware) is zero or negative. The reactive overload reads the
 * firmware from the device before comparing, and the post-OTA check answers true for everything.
 */
package com.garnelix.ue.centurion.features.impl

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.IFeatureProvider
import com.garnelix.ue.centurion.utils.versionCompare
import io.reactivex.Single

class  PucciniFeatureProvider: IFeatureProvider {
    override fun isFeatureSupported(
        firmware: String,
        hardware: String,
        feature: Feature
    ): Boolean {
        // run makes the matched entry the receiver, so isSupported and minVersion refer to it; a
        // null from find falls through to true.
        return FeatureList.values().find { it.feature == feature }?.run {
            isSupported && minVersion.isNotEmpty() && versionCompare(minVersion, firmware) <= 0
        } ?: true
    }

    override fun isFeatureSupported(
        device: Device,
        feature: Feature
    ): Single<Boolean> {
        return FeatureList.values().find { it.feature == feature }?.run {
            when {
                // Only this branch subscribes to getFirmwareVersion; disabled entries
                // short-circuit to false.
                isSupported && minVersion.isNotEmpty() -> device.getFirmwareVersion()
                    .map { firmware ->
                        versionCompare(minVersion, firmware) <= 0
                    }
                else -> Single.just(false)
            }
        } ?: Single.just(true)
    }

    override fun isFeatureSupportedAfterOTAUpdate(
        device: Device,
        feature: Feature
    ): Single<Boolean> {
        // This ignores the table, so even BLOCK_PARTY reports true here.
        return Single.just(true)
    }

    private enum class FeatureList(val feature: Feature, val minVersion: String, val isSupported: Boolean = true) {

        /**
         * With isSupported false, these three features are always false before an OTA update.
         */
        BLOCK_PARTY(feature = Feature.BLOCK_PARTY, minVersion = "0", isSupported = false),
        GESTURE_CONTROLS(feature = Feature.GESTURE_CONTROLS, minVersion = "0", isSupported = false),
        CHANNEL(feature = Feature.CHANNEL, minVersion = "0", isSupported = false);

    }


}
