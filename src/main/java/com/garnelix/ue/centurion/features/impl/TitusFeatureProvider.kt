/*
 * Gates Titus device features through a private table keyed by feature. An unlisted feature is
 * supported. A listed feature is supported only if its entry is enabled and
 * versionCompare(minVersion, firmware) is not positive. The synchronous overload compares against
 * a supplied firmware string, the reactive overload fetches it from the device first, and the
 * post-OTA check always emits true.
 */
package com.garnelix.ue.centurion.features.impl

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.IFeatureProvider
import com.garnelix.ue.centurion.utils.versionCompare
import io.reactivex.Single

class TitusFeatureProvider : IFeatureProvider {

    override fun isFeatureSupported(firmware: String, hardware: String, feature: Feature): Boolean {
        // The inner return leaves the function directly, so true is produced only for features
        // absent from TitusFeatureList.
        return TitusFeatureList.values().find { it.feature == feature }?.let { flist ->
            return flist.isSupported && flist.minVersion.isNotEmpty()
                    && versionCompare(flist.minVersion, firmware) <= 0
        } ?: true
    }

    override fun isFeatureSupported(device: Device, feature: Feature): Single<Boolean> {
        return TitusFeatureList.values().find { it.feature == feature }?.let { flist ->
            when {
                // Firmware is fetched lazily, only for enabled entries with a non-empty
                // minVersion, and the comparison runs when the Single emits.
                flist.isSupported && flist.minVersion.isNotEmpty() ->
                    device.getFirmwareVersion().map { firmware ->
                        versionCompare(flist.minVersion, firmware) <= 0
                    }
                else -> Single.just(false)
            }
        } ?: Single.just(true)
    }


    override fun isFeatureSupportedAfterOTAUpdate(device: Device, feature: Feature): Single<Boolean> {
        // This returns true regardless of TitusFeatureList, including for entries disabled before
        // an update.
        return Single.just(true)
    }

    private enum class TitusFeatureList(
        val feature: Feature,
        val minVersion: String,
        val isSupported: Boolean = true
    ) {
        /**
         * This is the only entry that relies on the default isSupported of true, so its result
         * depends on firmware: true exactly when versionCompare("2.0.79", firmware) <= 0.
         */
        PARTY_UP(Feature.PARTY_UP, minVersion = "2.0.79"),
        /**
         * The remaining entries are disabled, so their "0" minimum is never consulted and they
         * always yield false.
         */
        BLOCK_PARTY(Feature.BLOCK_PARTY, minVersion = "0", isSupported = false),
        WASP(Feature.WASP, minVersion = "0", isSupported = false),
        ONE_TOUCH(Feature.ONE_TOUCH, minVersion = "0", isSupported = false),
        STANDBY(Feature.STANDBY, minVersion = "0", isSupported = false),
        OUTDOOR(Feature.OUTDOOR, minVersion = "0", isSupported = false),
        CHANNEL(Feature.CHANNEL, minVersion = "0", isSupported = false),
        MULTI_CUSTOM_PRESET(Feature.MULTI_CUSTOM_PRESET, minVersion = "0", isSupported = false)
    }

}
