/*
 * Three one-touch tutorial pages for the Hyperboom flow. The enum implements OneTouchTutorialPages
 * rather than the color-dependent variant, so each page has only the single fixed Lottie file
 * given here.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.howhigh.R

enum class HyperboomTutorialPages(override val titleResId: Int,
                                  override val descriptionResId: Int,
                                  override val defaultLottieAnimation: String):
    OneTouchTutorialPages {

    FIRST(R.string.one_touch_tutorial_first_title,
            R.string.one_touch_tutorial_first_description,
            "onetouchtutorialanimations/mc_onetouch_tutorial.json"),

    SECOND(R.string.one_touch_tutorial_second_title,
            R.string.one_touch_tutorial_second_description,
            "onetouchtutorialanimations/mc_onetouch_tutorial.json"),

    /**
     * THIRD takes the strings named fifth, not third.
     */
    THIRD(R.string.one_touch_tutorial_fifth_title,
            R.string.one_touch_tutorial_fifth_description,
            "onetouchtutorialanimations/mc_onetouch_tutorial.json")

}
