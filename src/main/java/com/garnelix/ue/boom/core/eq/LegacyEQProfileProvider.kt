/*
 * Supplies a fixed set of five EQ profiles, not filtered by device modes, with lookup by setting.
 */
package com.garnelix.ue.boom.core.eq

import com.garnelix.ue.centurion.eq.EQSetting

class LegacyEQProfileProvider : IEQProfileProvider
{
    // Settings outside the list, such as STANDARD, return the first entry, OUT_LOUD.
    override fun getProfile(setting: EQSetting): EqualizerProfile {
        return eqProfiles.find { it.setting == setting } ?: eqProfiles[0]
    }

    override val eqProfiles = mutableListOf(
            EqualizerProfile(EQSetting.OUT_LOUD,      0,   0,   0,  0, 0),
            EqualizerProfile(EQSetting.BASS_BOOST,  50,  75,   0, -75, -75),
            EqualizerProfile(EQSetting.INTIMATE,    0,   -25,  -75,  0, 0),
            EqualizerProfile(EQSetting.VOCAL,       -75, 0,  25,  50, 25),
            EqualizerProfile(EQSetting.CUSTOM,      0,   0,   0,  0, 0))

}
