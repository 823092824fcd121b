package com.garnelix.ue.centurion.features.impl

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.IFeatureProvider
import com.garnelix.ue.centurion.utils.versionCompare

import io.reactivex.Single

/**
 * Implementation of [IFeatureProvider] for Stravinsky device type.
 */
class StravinskyFeatureProvider : IFeatureProvider {

    /**
     * Pre-defined list of features specific to Stravinsky device type. If a feature is not listed
     * here, then we return [true].
     *
     */
    internal enum class FeatureList(val feature: Feature, val minVersion: String, val isSupported: Boolean = true) {

        /**
         * Both entries are flagged unsupported, so these features always report false on this
         * device regardless of firmware; the "0" min version is never reached.
         */
        BLOCK_PARTY(Feature.BLOCK_PARTY, "0", false),
        GESTURE_CONTROLS(Feature.GESTURE_CONTROLS, "0", false)
    }

    /**
     * Determines if supplied feature is supported on the device.
     *
     * A feature not in [FeatureList] is supported. A listed feature is supported only if it is flagged
     * as supported, has a non-empty min version and the min version is not newer than the firmware.
     *
     * @param firmware  Current firmware version.
     * @param hardware  Current hardware revision.
     * @param feature   Feature reference.
     * @return          Indicates if the feature is supported and therefore enabled.
     */
    override fun isFeatureSupported(firmware: String, hardware: String, feature: Feature): Boolean =
            FeatureList.values().find { it.feature == feature }
                    ?.let { it.isSupported && it.minVersion.isNotEmpty() && versionCompare(it.minVersion, firmware) <= 0 }
                    ?: true

    /**
     * Determines if supplied feature is supported on the device.
     *
     * If the list does not contain this feature, we return true. Otherwise the firmware version is read
     * from the device and compared to the feature's min version.
     *
     * @param device    Device we want to know support.
     * @param feature   Feature reference.
     * @return          Observable reporting whether the feature is supported and therefore enabled.
     */
    override fun isFeatureSupported(device: Device, feature: Feature): Single<Boolean> =
            FeatureList.values()
                    .find { it.feature == feature }
                    ?.let {
                        // An unsupported flag or empty min version answers false without touching
                        // the device, so no firmware read is issued for those cases.
                        if (!it.isSupported || it.minVersion.isEmpty()) {
                            Single.just(false)
                        } else {
                            // Supported when the min version is not newer than the firmware, e.g.
                            // min "1.2" against firmware "1.3" compares below zero and yields
                            // true.
                            device.getFirmwareVersion().map { current ->
                                versionCompare(it.minVersion, current) <= 0
                            }
                        }
                    }
                    ?: Single.just(true)

    /**
     * Always true for every feature, independent of the lists above.
     */
    override fun isFeatureSupportedAfterOTAUpdate(device: Device, feature: Feature): Single<Boolean> = Single.just(true)

}
