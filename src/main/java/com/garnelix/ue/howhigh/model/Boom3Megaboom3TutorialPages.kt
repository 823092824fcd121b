/*
 * Defines three tutorial pages, each supplying a title string, a description string and a Lottie
 * animation asset path for the OneTouchTutorialPages contract. FIRST and SECOND reuse the same
 * animation file.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.howhigh.R

enum class Boom3Megaboom3TutorialPages(
    override val titleResId: Int,
    override val descriptionResId: Int,
    override val defaultLottieAnimation: String
) : OneTouchTutorialPages {

    FIRST(
        R.string.one_touch_tutorial_first_title,
        R.string.one_touch_tutorial_first_description,
        "onetouchtutorialanimations/first.json"
    ),

    SECOND(
        R.string.one_touch_tutorial_second_title,
        R.string.one_touch_tutorial_second_description,
        "onetouchtutorialanimations/first.json"
    ),

    FIFTH(
        R.string.one_touch_tutorial_fifth_title,
        R.string.one_touch_tutorial_fifth_description,
        "onetouchtutorialanimations/second.json"
    )
}
