/*
 * Turns EQ presets into localized labels, which differ from the enum names; for example, INTIMATE
 * shows the standard label. Presets that are not listed fall back to their raw enum name, which is
 * not translated.
 */
package com.garnelix.ue.howhigh.utils

import android.content.Context

import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.howhigh.R

fun EQSetting.getDisplayName(context: Context) : String {
    return when(this) {
        EQSetting.VOCAL -> context.getString(R.string.eq_voices)
        EQSetting.OUT_LOUD -> context.getString(R.string.eq_cramped_spaces)
        EQSetting.BASS_BOOST -> context.getString(R.string.eq_bass_jump)
        EQSetting.INTIMATE -> context.getString(R.string.eq_standard)
        EQSetting.CUSTOM -> context.getString(R.string.eq_custom)
        else -> name

    }
}
