/*
 * Supplies fixed equalizer values for each preset setting, limited to the modes passed in as
 * supported, while OUTDOOR is kept outside that list so it can always be returned.
 */
package com.garnelix.ue.boom.core.eq

import com.garnelix.ue.centurion.eq.EQSetting

class ChopinEQProfileProvider(supportedModes: List<EQSetting>) : IEQProfileProvider {

    /**
     * Filtering keeps this order, so the first surviving entry (STANDARD when supported) is the
     * fallback in getProfile; if no mode matches, the list is empty.
     */
    override val eqProfiles: List<EqualizerProfile> = mutableListOf(
        EqualizerProfile(EQSetting.STANDARD, 0, 0, 0, 0, 0),
        EqualizerProfile(EQSetting.BASS_BOOST, 50, 75, 0, -75, -75),
        EqualizerProfile(EQSetting.CRAMPED_SPACES, 0, -25, -75, 0, 0),
        EqualizerProfile(EQSetting.DEEP_RELAX, 31, 93, 55, -42, -120),
        EqualizerProfile(EQSetting.PODCAST_VOCAL, -75, 0, 25, 50, 25),
        EqualizerProfile(EQSetting.CUSTOM, 0, 0, 0, 0, 0)
    ).filter { supportedModes.contains(it.setting) }

    private val outdoorProfile: EqualizerProfile =
        EqualizerProfile(EQSetting.OUTDOOR, -115, 63, 75, 53, -27)

    /**
     * Any setting other than OUTDOOR that is not in eqProfiles falls back to index 0, so
     * eqProfiles must hold at least one entry.
     */
    override fun getProfile(setting: EQSetting): EqualizerProfile = when (setting) {
        EQSetting.OUTDOOR -> outdoorProfile
        else -> eqProfiles.firstOrNull { it.setting == setting } ?: eqProfiles.get(0)
    }
}
