/*
 * Maps each equalizer setting to a fixed five-band gain profile and to a display name read from
 * app string resources.
 */
package com.garnelix.ue.howhigh.misc

import android.content.Context
import com.garnelix.ue.centurion.devicedata.EQSetting
import com.garnelix.ue.howhigh.R

object EQPresetProfiles {
    // (BASS, MID_BASS, MID, MID_TREBLE, TREBLE)
    private var presetProfiles =
        listOf(
            EqualizerProfile(EQSetting.VOCAL, -75, 0, 25, 50, 25),
            EqualizerProfile(EQSetting.INTIMATE, 0, -25, -75, 0, 0),
            EqualizerProfile(EQSetting.BASS_BOOST, 50, 75, 0, -75, -75),
            EqualizerProfile(EQSetting.OUT_LOUD, 0, 0, 0, 0, 0)
        )

    /**
     * Returns the stored list entry itself rather than a copy, so changing its fields changes the
     * preset for every later caller.
     */
    fun getPreset(setting: EQSetting): EqualizerProfile {
        val profile = presetProfiles.firstOrNull { it.setting == setting }
        // Settings with no preset, such as CUSTOM or UNKNOWN, get a flat all-zero profile tagged
        // INTIMATE, which does not equal the listed INTIMATE preset (0, -25, -75, 0, 0).
        return profile ?: EqualizerProfile(EQSetting.INTIMATE, 0, 0, 0, 0, 0)
    }

    fun getPresetName(setting: EQSetting, context: Context): String {
        return when (setting) {
            EQSetting.OUT_LOUD -> context.getString(R.string.eq_standard)
            EQSetting.VOCAL -> context.getString(R.string.eq_voices)
            EQSetting.INTIMATE -> context.getString(R.string.eq_cramped_spaces)
            EQSetting.BASS_BOOST -> context.getString(R.string.eq_bass_jump)
            EQSetting.CUSTOM -> context.getString(R.string.eq_custom)
            // UNKNOWN has no display name and yields an empty string.
            EQSetting.UNKNOWN -> ""
        }
    }
}
