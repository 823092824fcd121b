/*
 * Contract for a device's selectable EQ profiles and lookup by setting.
 */
package com.garnelix.ue.boom.core.eq

import com.garnelix.ue.centurion.eq.EQSetting

interface IEQProfileProvider {
    val eqProfiles: List<EqualizerProfile>

    fun getProfile(setting: EQSetting): EqualizerProfile
}
