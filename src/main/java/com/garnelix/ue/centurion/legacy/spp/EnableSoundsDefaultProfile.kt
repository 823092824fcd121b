/*
 * A stateless function object that maps a device type to its default sonification profile by
 * delegating to SonificationProfile.getDefaultForDevice.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.legacy.devicedata.SonificationProfile

internal object EnableSoundsDefaultProfile :
    (DeviceType) -> SonificationProfile {
    override fun invoke(deviceType: DeviceType) = SonificationProfile.getDefaultForDevice(deviceType)
}
