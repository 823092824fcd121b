/*
 * Each provider implements this contract: a synchronous check built from firmware and hardware
 * strings, and Single-based checks that start from a Device.
 */
package com.garnelix.ue.centurion.features

import com.garnelix.ue.centurion.Device

import io.reactivex.Single

interface IFeatureProvider {
    fun isFeatureSupported(firmware: String, hardware: String, feature: Feature): Boolean
    fun isFeatureSupported(device: Device, feature: Feature): Single<Boolean>
    fun isFeatureSupportedAfterOTAUpdate(device: Device, feature: Feature): Single<Boolean>
}
