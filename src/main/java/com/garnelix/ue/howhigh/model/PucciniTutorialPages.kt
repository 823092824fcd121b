/*
 * Defines three one-touch tutorial pages for the Puccini device type. Each page pairs title and
 * description string resources with the same default animation asset, and maps a colour to an
 * animation path through getMBTutorialAnimationPath.
 */
package com.garnelix.ue.howhigh.model

import androidx.annotation.StringRes
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.utils.getMBTutorialAnimationPath

enum class PucciniTutorialPages(
    @StringRes override val titleResId: Int,
    @StringRes override val descriptionResId: Int,
    override val defaultLottieAnimation: String
) : OneTouchTutorialColorDependPages {

    FIRST(
        R.string.one_touch_tutorial_first_title,
        R.string.one_touch_tutorial_first_description,
        "onetouchtutorialanimations/data_puccini_black.json"
    ) {
        // The colour is passed through unchanged together with DeviceType.Puccini, so every page
        // resolves the same path for a given colour.
        override fun getAnimByColor(color: Int): String {
            return getMBTutorialAnimationPath(DeviceType.Puccini, color)
        }
    },

    SECOND(
        R.string.one_touch_tutorial_second_title,
        R.string.one_touch_tutorial_second_description,
        "onetouchtutorialanimations/data_puccini_black.json"
    ) {
        override fun getAnimByColor(color: Int): String {
            return getMBTutorialAnimationPath(DeviceType.Puccini, color)
        }
    },

    THIRD(
        R.string.one_touch_tutorial_fifth_title,
        R.string.one_touch_tutorial_fifth_description,
        "onetouchtutorialanimations/data_puccini_black.json"
    ) {
        override fun getAnimByColor(color: Int): String {
            return getMBTutorialAnimationPath(DeviceType.Puccini, color)
        }
    }
}
