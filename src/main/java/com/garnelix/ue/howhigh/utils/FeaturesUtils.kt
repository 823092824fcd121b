/*
 * Answers feature-support questions for a device. Both functions first resolve its type with
 * getDeviceTypeFromWeb, then ask that type's provider whether the feature is supported now or
 * after an OTA update.
 */
package com.garnelix.ue.howhigh.utils

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.FeatureProviderFactory
import com.garnelix.ue.howhigh.manager.getDeviceTypeFromWeb
import io.reactivex.Single

fun Device.isFeatureSupported(feature: Feature): Single<Boolean> {
    // A failed type lookup fails the result without reaching the provider.
    return getDeviceTypeFromWeb().flatMap {
        FeatureProviderFactory().getFeatureProvider(it).isFeatureSupported(this, feature)
    }
}

fun Device.isFeatureSupportedAfterOTAUpdate(feature: Feature): Single<Boolean> {
    return getDeviceTypeFromWeb().flatMap {
        FeatureProviderFactory().getFeatureProvider(it).isFeatureSupportedAfterOTAUpdate(this, feature)
    }
}
