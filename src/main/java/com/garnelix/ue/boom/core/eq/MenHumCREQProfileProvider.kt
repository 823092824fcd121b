/*
 * Builds a fixed table of equalizer profiles, each pairing a setting with five integer values, and
 * narrows it once at construction to the settings the caller passes in. Lookups then search that
 * narrowed list and fall back to its first entry.
 */
package com.garnelix.ue.boom.core.eq

import com.garnelix.ue.centurion.eq.EQSetting

/**
 * Provides the equalizer profiles, keeping only those whose setting is listed
 * in [supportedModes].
 */
class MenHumCREQProfileProvider(supportedModes: List<EQSetting>) : IEQProfileProvider {
    override val eqProfiles: List<EqualizerProfile>
    init {
        // This order carries into eqProfiles and so picks the fallback: STANDARD whenever it is
        // supported, otherwise the next supported entry below.
        val allModes = mutableListOf(
            EqualizerProfile(
                EQSetting.STANDARD,
                0,
                0,
                0,
                0,
                0,
            ),
            EqualizerProfile(
                EQSetting.BASS_BOOST,
                50,
                75,
                0,
                -75,
                -75,
            ),
            EqualizerProfile(
                EQSetting.REFLECTIVE_ROOM,
                0,
                -25,
                -75,
                0,
                0,
            ),
            EqualizerProfile(
                EQSetting.DEEP_RELAX,
                31,
                93,
                55,
                -42,
                -120,
            ),
            EqualizerProfile(
                EQSetting.VOCAL,
                -75,
                0,
                25,
                50,
                25,
            ),
            EqualizerProfile(
                EQSetting.CUSTOM,
                0,
                0,
                0,
                0,
                0,
            )
        )
        // Filtering walks allModes, so duplicates in supportedModes add no extra profiles and
        // unknown settings are ignored.
        eqProfiles = allModes.filter { supportedModes.contains(it.setting) }
    }

    // Falls back to the first profile when the setting is not supported
    override fun getProfile(setting: EQSetting): EqualizerProfile {
        // When no supported mode matched, the list is empty and indexing it throws
        // IndexOutOfBoundsException.
        return eqProfiles.firstOrNull { it.setting == setting } ?: eqProfiles[0]
    }
}
