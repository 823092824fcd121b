/*
 * Decides which features a MotorCity device offers by looking the requested feature up in a
 * private table. Features missing from the table count as supported. Listed features need
 * isSupported plus a non-empty minVersion for which versionCompare(minVersion, firmware) is not
 * positive. The synchronous check takes a firmware string, while the reactive one first reads the
 * firmware from the device.
 */
package com.garnelix.ue.centurion.features.impl

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.IFeatureProvider
import com.garnelix.ue.centurion.utils.versionCompare
import io.reactivex.Single

class MotorCityFeatureProvider : IFeatureProvider {

  override fun isFeatureSupported(firmware: String, hardware: String, feature: Feature): Boolean {
    // The return inside let exits the whole function, so the elvis default of true applies only
    // when find yields null. Every entry here is disabled, so BLOCK_PARTY, for example, gives
    // false for any firmware.
    return FeatureList.values().find { it.feature == feature }?.let { flist ->
      return flist.isSupported &&
          flist.minVersion.isNotEmpty() &&
          versionCompare(flist.minVersion, firmware) <= 0
    } ?: true
  }


  override fun isFeatureSupported(device: Device, feature: Feature): Single<Boolean> =
      FeatureList.values().find { it.feature == feature }?.let { flist ->
        when {
          // The device is queried for firmware only when the entry is enabled and has a minimum
          // version; otherwise the answer is decided without touching the device.
          flist.isSupported && flist.minVersion.isNotEmpty() -> device.getFirmwareVersion()
            .map { firmware ->
              versionCompare(flist.minVersion, firmware) <= 0
            }
          else -> Single.just(false)
        }
      } ?: Single.just(true)

  /**
   * Check if a feature is available after an OTA update
   */
  override fun isFeatureSupportedAfterOTAUpdate(device: Device, feature: Feature) =
      Single.just(true)

  private enum class FeatureList(
    val feature: Feature,
    val minVersion: String,
    val isSupported: Boolean = true
  ) {
    // All entries are disabled, so their "0" minVersion is never compared.
    BLOCK_PARTY(Feature.BLOCK_PARTY, minVersion = "0", isSupported = false),
    GESTURE_CONTROLS(Feature.GESTURE_CONTROLS, minVersion = "0", isSupported = false),
    STICKY_PARTY(Feature.STICKY_PARTYUP, minVersion = "0", isSupported = false),
    WASP(Feature.WASP, minVersion = "0", isSupported = false),
    OUTDOOR(Feature.OUTDOOR, minVersion = "0", isSupported = false)
  }
}
