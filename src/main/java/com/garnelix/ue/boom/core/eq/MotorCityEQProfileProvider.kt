/*
 * Holds the MotorCity profile table, filtered to the device's reported modes, and resolves
 * settings against it.
 */
package com.garnelix.ue.boom.core.eq

import com.garnelix.ue.centurion.eq.EQSetting

class MotorCityEQProfileProvider(supportedModes: List<EQSetting>) : IEQProfileProvider {

    override val eqProfiles: List<EqualizerProfile>

    override fun getProfile(setting: EQSetting): EqualizerProfile {
        // If STANDARD is unsupported but BASS_BOOST is, unknown settings resolve to BASS_BOOST.
        return eqProfiles.find { it.setting == setting } ?: eqProfiles[0]
    }

    init {
        // The table has no CUSTOM row, so CUSTOM is never kept even when supported, and
        // PODCAST_VOCAL and PODCAST carry identical levels.
        val profiles = listOf(
                EqualizerProfile(EQSetting.STANDARD,        0,   0,   0,  0, 0),
                EqualizerProfile(EQSetting.BASS_BOOST,      127, 57,  0,  0, 0),
                EqualizerProfile(EQSetting.GAME_CINEMA,     97,  0,   48, 0, 76),
                EqualizerProfile(EQSetting.DEEP_RELAX,      31,  93,  55, -42, -120),
                EqualizerProfile(EQSetting.PODCAST_VOCAL,   -105,-25,  42,  0, 0),
                EqualizerProfile(EQSetting.PODCAST,         -105,-25,  42,  0, 0))

        eqProfiles = profiles.filter { supportedModes.contains(it.setting) }
    }
}
