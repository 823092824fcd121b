/*
 * Defines three tutorial pages for the Chopin device, each with a title and description resource
 * and a default Lottie animation path. Every page picks a color-specific animation through
 * getMBTutorialAnimationPath with DeviceType.Chopin, so all pages resolve to the same path for a
 * given color. The default path is the same for all three pages.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.utils.getMBTutorialAnimationPath

enum class ChopinTutorialPages(
    override val titleResId: Int,
    override val descriptionResId: Int,
    override val defaultLottieAnimation: String
) : OneTouchTutorialColorDependPages {
    FIRST(
        titleResId = R.string.one_touch_tutorial_first_title,
        descriptionResId = R.string.one_touch_tutorial_first_description,
        defaultLottieAnimation = "onetouchtutorialanimations/data_chopin_black.json"
    ) {
        override fun getAnimByColor(color: Int): String {
            return getMBTutorialAnimationPath(DeviceType.Chopin, color)
        }
    },
    SECOND(
        titleResId = R.string.one_touch_tutorial_second_title,
        descriptionResId = R.string.one_touch_tutorial_second_description,
        defaultLottieAnimation = "onetouchtutorialanimations/data_chopin_black.json"
    ) {
        override fun getAnimByColor(color: Int): String {
            return getMBTutorialAnimationPath(DeviceType.Chopin, color)
        }
    },
    /**
     * The third page uses the fifth-page title and description strings.
     */
    THIRD(
        titleResId = R.string.one_touch_tutorial_fifth_title,
        descriptionResId = R.string.one_touch_tutorial_fifth_description,
        defaultLottieAnimation = "onetouchtutorialanimations/data_chopin_black.json"
    ) {
        override fun getAnimByColor(color: Int): String {
            return getMBTutorialAnimationPath(DeviceType.Chopin, color)
        }
    }
}
