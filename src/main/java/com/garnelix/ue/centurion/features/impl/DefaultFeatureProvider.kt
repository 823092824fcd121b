/*
 * Fallback provider for device types that have no specific rules: every check reports supported
 * whatever the device, firmware, hardware or feature, and nothing is read from the device.
 */
package com.garnelix.ue.centurion.features.impl

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.IFeatureProvider

import io.reactivex.Single

class DefaultFeatureProvider : IFeatureProvider {
    override fun isFeatureSupported(device: Device, feature: Feature): Single<Boolean> {
        return Single.just(true)
    }

    override fun isFeatureSupportedAfterOTAUpdate(device: Device, feature: Feature): Single<Boolean> {
        return Single.just(true)
    }

    override fun isFeatureSupported(firmware: String, hardware: String, feature: Feature): Boolean {
        return true
    }

}
