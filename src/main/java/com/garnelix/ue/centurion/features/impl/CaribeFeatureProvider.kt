/*
 * Decides feature support for the Caribe model. BLOCK_PARTY depends on a minimum firmware version,
 * features in the private list are reported unsupported, and every other feature is supported. The
 * string-based check and the Device-based check apply the same rules, and the Device-based one
 * reads firmware from the device only for BLOCK_PARTY. The post-OTA check always answers true.
 */
package com.garnelix.ue.centurion.features.impl

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.IFeatureProvider
import com.garnelix.ue.centurion.utils.versionCompare

import io.reactivex.Single

class CaribeFeatureProvider : IFeatureProvider {

    /**
     * A feature found in this enum is reported unsupported by both isFeatureSupported checks.
     */
    private enum class CaribeFeatureList(
            val feature: Feature,
            val minVersion: String,
            val isSupported: Boolean = true
    ) {
        ONE_TOUCH(Feature.ONE_TOUCH, "0", false),
        STANDBY(Feature.STANDBY, "0", false),
        OUTDOOR(Feature.OUTDOOR, "0", false),
        CHANNEL(Feature.CHANNEL, "0", false),
        MULTI_CUSTOM_PRESET(Feature.MULTI_CUSTOM_PRESET, "0", false),
    }

    private val MIN_BLOCKPARTY_SUPPORT_VERSION : String = "1.1.196"

    /**
     * Ignores hardware; BLOCK_PARTY is gated on its version here, and listed features are
     * unsupported.
     */
    override fun isFeatureSupported(firmware: String, hardware: String, feature: Feature): Boolean {
        return when (feature) {
            // The feature is supported when versionCompare(minimum, firmware) returns zero or a
            // negative value.
            Feature.BLOCK_PARTY -> versionCompare(MIN_BLOCKPARTY_SUPPORT_VERSION, firmware) <= 0
            else -> CaribeFeatureList.values().none { it.feature == feature }
        }
    }

    override fun isFeatureSupported(device: Device, feature: Feature): Single<Boolean> {
        return when (feature) {
            Feature.BLOCK_PARTY -> {
                // Firmware is fetched from the device only on this branch, and the answer is
                // emitted when that Single succeeds.
                device.getFirmwareVersion().flatMap {
                    Single.just(versionCompare(MIN_BLOCKPARTY_SUPPORT_VERSION, it) <= 0)
                }
            }
            else -> {
                // This follows the same membership rule as the string check: STANDBY matches an
                // entry and yields false, while EQ matches none and yields true.
                val features = CaribeFeatureList.values()
                var list: CaribeFeatureList? = null;
                features.forEach{
                    if(it.feature == feature) {
                        list = it;
                    }
                }
                Single.just(if(list!=null) false else true)
            }
        }
    }

    override fun isFeatureSupportedAfterOTAUpdate(device: Device, feature: Feature): Single<Boolean> {
        return Single.just(true)
    }
}
