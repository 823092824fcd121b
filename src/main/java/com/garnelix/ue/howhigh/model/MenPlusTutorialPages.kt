/*
 * Three one-touch tutorial pages for the MendocinoPlus device type, each pairing title and
 * description resources with a fallback Lottie animation path. Every constant overrides
 * getAnimByColor to pass its color straight to getMBTutorialAnimationPath together with
 * DeviceType.MendocinoPlus. All three pages therefore resolve the same animation for a given
 * color.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.utils.getMBTutorialAnimationPath

enum class MenPlusTutorialPages(override val titleResId: Int,
                                override val descriptionResId: Int,
                                override val defaultLottieAnimation: String):
    OneTouchTutorialColorDependPages {

    FIRST(R.string.one_touch_tutorial_first_title,
        R.string.one_touch_tutorial_first_description,
        "onetouchtutorialanimations/data_men_plus_black.json") {

        override fun getAnimByColor(color: Int) =
            getMBTutorialAnimationPath(DeviceType.MendocinoPlus, color)
    },
    SECOND(R.string.one_touch_tutorial_second_title,
        R.string.one_touch_tutorial_second_description,
        "onetouchtutorialanimations/data_men_plus_black.json") {

        override fun getAnimByColor(color: Int) =
            getMBTutorialAnimationPath(DeviceType.MendocinoPlus, color)

    },

    /**
     * THIRD takes the strings named fifth, so page position and resource names do not match.
     */
    THIRD(R.string.one_touch_tutorial_fifth_title,
        R.string.one_touch_tutorial_fifth_description,
        "onetouchtutorialanimations/data_men_plus_black.json") {
        override fun getAnimByColor(color: Int) =
            getMBTutorialAnimationPath(DeviceType.MendocinoPlus, color)

    }
}
