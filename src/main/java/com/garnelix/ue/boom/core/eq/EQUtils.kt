/*
 * Maps an EQ setting to its user-facing profile name from string resources, folding several
 * related settings onto one shared label.
 */
package com.garnelix.ue.boom.core.eq

import android.content.Context
import com.garnelix.ue.boom.core.R
import com.garnelix.ue.centurion.eq.EQSetting

fun EQSetting.getProfileName(context: Context) = when (this) {
    EQSetting.OUT_LOUD,
    EQSetting.STANDARD -> context.getString(R.string.eq_signature)

    EQSetting.INTIMATE,
    EQSetting.REFLECTIVE_ROOM,
    EQSetting.CRAMPED_SPACES-> context.getString(R.string.eq_cramped_spaces)

    EQSetting.BASS_BOOST -> context.getString(R.string.eq_bass_boost)

    // OUTDOOR takes the eq_out_loud text, whereas OUT_LOUD itself uses the signature label.
    EQSetting.OUTDOOR -> context.getString(R.string.eq_out_loud)

    EQSetting.VOCAL,
    EQSetting.PODCAST,
    EQSetting.PODCAST_VOCAL -> context.getString(R.string.eq_podcast_vocal)

    EQSetting.GAME_CINEMA -> context.getString(R.string.eq_game_cinema)

    EQSetting.DEEP_RELAX -> context.getString(R.string.eq_deep_relax)

    // Settings not named in any branch fall through to an empty name.
    EQSetting.CUSTOM -> context.getString(R.string.eq_custom)

    else -> ""
}
