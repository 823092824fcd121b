/*
 * Launcher shortcuts for switching power and the audio source, each constant holding a label
 * string resource and an icon resource. toShortcut turns a constant into a ShortcutInfo.Builder.
 * The builder's id is the constant's name, its intent opens MainActivity with the action from
 * getIntentAction, and its rank follows declaration order. channelSourceShortcuts picks out the
 * four audio-source constants.
 */
package com.garnelix.ue.howhigh.model

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.MainActivity

enum class HHShortcut(
    @StringRes val nameRes: Int,
    @DrawableRes val iconRes: Int
) {
    POWER_ON(
        R.string.power_on_state_title,
        R.drawable.ic_power
    ),
    POWER_OFF(
        R.string.power_off_state_title,
        R.drawable.ic_power
    ),
    BT_CHANNEL_1(
        R.string.audio_channels_channel_bt_1,
        R.drawable.ic_oval_checkbox_unchecked
    ),
    BT_CHANNEL_2(
        R.string.audio_channels_channel_bt_2,
        R.drawable.ic_oval_checkbox_unchecked
    ),
    AUX(
        R.string.audio_channels_channel_aux,
        R.drawable.ic_oval_checkbox_unchecked
    ),
    OPTICAL(
        R.string.audio_channels_channel_opt,
        R.drawable.ic_oval_checkbox_unchecked
    );

    /**
     * Returns the builder unbuilt, so callers can still adjust it before build(). Short and long
     * labels use the same string. Rank is the ordinal, for example AUX gets 4, so reordering
     * constants reorders the shortcuts.
     */
    fun toShortcut(context: Context): ShortcutInfo.Builder {
        return ShortcutInfo.Builder(context, name)
            .setShortLabel(context.getString(nameRes))
            .setLongLabel(context.getString(nameRes))
            .setIcon(Icon.createWithResource(context, iconRes))
            .setIntent(
                Intent(context, MainActivity::class.java)
                    .setAction(getIntentAction())
            )
            .setRank(ordinal)
    }

    /**
     * MainActivity must match on this exact string, for example "com.garnelix.ueboom.AUX" for AUX.
     */
    fun getIntentAction() = "com.garnelix.ueboom.$name"

    companion object {
        /**
         * Builds a new list on every read and leaves out both power constants.
         */
        val channelSourceShortcuts: List<HHShortcut>
            get() = listOf(
                BT_CHANNEL_1,
                BT_CHANNEL_2,
                AUX,
                OPTICAL
            )
    }

}
