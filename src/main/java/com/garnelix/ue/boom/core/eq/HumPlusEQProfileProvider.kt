/*
 * Holds the built-in five-band profiles for HumPlus devices, narrowed at construction to the modes
 * the device reports, and looks one up by setting.
 */
package com.garnelix.ue.boom.core.eq

import com.garnelix.ue.centurion.eq.EQSetting

class HumPlusEQProfileProvider(supportedModes : List<EQSetting>) : IEQProfileProvider
{
    override val eqProfiles: List<EqualizerProfile>

    // An unknown setting falls back to the first kept profile; if no mode matched, the list is
    // empty and this index throws.
    override fun getProfile(setting: EQSetting): EqualizerProfile {
        return eqProfiles.find { it.setting == setting } ?: eqProfiles[0]
    }

    init
    {
        //initialize eqProfiles
        val profiles = mutableListOf(
                EqualizerProfile(EQSetting.STANDARD,         0,   0,   0,  0, 0),
                EqualizerProfile(EQSetting.BASS_BOOST,       50,  75,  0, -75, -75),
                EqualizerProfile(EQSetting.CRAMPED_SPACES,   0,   -25, -75,0, 0),//intimate //reflective room
                EqualizerProfile(EQSetting.DEEP_RELAX,       31,  93,  55, -42, -120),
                EqualizerProfile(EQSetting.PODCAST_VOCAL,    -75, 0,  25,  50, 25),
                EqualizerProfile(EQSetting.CUSTOM,           0,   0,   0,  0, 0))

        // The filter keeps table order, so STANDARD is the fallback whenever it is supported.
        eqProfiles = profiles.filter { supportedModes.contains(it.setting)}
    }
}
