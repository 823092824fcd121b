/*
 * Serves as a fallback provider that reports every feature as unsupported. All three checks answer
 * false, synchronously or through an immediately emitting Single, without reading the device,
 * firmware or hardware.
 */
package com.garnelix.ue.centurion.features.impl

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.IFeatureProvider
import io.reactivex.Single

class UnknownFeatureProvider : IFeatureProvider {

    override fun isFeatureSupported(
        device: Device,
        feature: Feature
    ): Single<Boolean> = Single.just(false)

    override fun isFeatureSupportedAfterOTAUpdate(
        device: Device,
        feature: Feature
    ): Single<Boolean> = Single.just(false)

    override fun isFeatureSupported(
        firmware: String,
        hardware: String,
        feature: Feature
    ): Boolean = false

}
