/*
 * Packs an EQ setting, an EQ profile and a device type into one Triple, so the three values can be
 * passed around as a single item. They keep their order as first, second and third.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting

internal object TripleFactory : (EQSetting, EQProfile, DeviceType) -> Triple<EQSetting, EQProfile, DeviceType> {
     override fun invoke(eqSetting: EQSetting, eqProfile: EQProfile, deviceType: DeviceType) : Triple<EQSetting, EQProfile, DeviceType> {
        return Triple<EQSetting, EQProfile, DeviceType>(eqSetting, eqProfile, deviceType)
    }
}
