/*
 * Defines the speaker-naming tutorial pages in display order. Each page pairs a description string
 * with either a drawable or a Lottie animation file. The third page has two variants, so the five
 * constants cover only four page positions, and byPageIndex turns a position and a device type
 * into the constant to show.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.R

/**
 * order of pages and the descriptions
 */
enum class SpeakerNameTutorialPages(
    val descriptionResId: Int,
    val imgResId: Int,
    val lottieFile: String? = null
) {
    FIRST(
        descriptionResId = R.string.speaker_settings_naming_tutorial_description_first,
        imgResId = R.drawable.forget_spkr_1,
        lottieFile = null
    ),
    SECOND(
        descriptionResId = R.string.speaker_settings_naming_tutorial_description_second,
        imgResId = R.drawable.forget_spkr_2
    ),
    THIRD(
        descriptionResId = R.string.speaker_settings_naming_tutorial_description_third,
        lottieFile = "speakernameanimations/third.json",
        imgResId = 0
    ),
    THIRD_MC(
        descriptionResId = R.string.speaker_settings_naming_tutorial_description_third,
        lottieFile = "speakernameanimations/third_mc.json",
        imgResId = 0
    ),
    FOURTH(
        descriptionResId = R.string.speaker_settings_naming_tutorial_description_fourth,
        imgResId = R.drawable.android_phone
    );

    companion object {
        const val ASSETS_FOLDER = "speakernameanimations/assets"
        /**
         * Positions 0 and 1 return FIRST and SECOND. Position 2 returns THIRD_MC for MotorCity and
         * THIRD otherwise, and position 3 returns FOURTH. Any negative position, or one at or past
         * 4 (the constant count minus one), falls back to FIRST, so position 4 gives FIRST rather
         * than FOURTH.
         */
        fun byPageIndex(index: Int, deviceType: DeviceType = DeviceType.Mendocino): SpeakerNameTutorialPages {
            return when {
                index == THIRD.ordinal -> {
                    if (deviceType == DeviceType.MotorCity)THIRD_MC
                    else THIRD
                }
                (index < 0 || values().size - 1 <= index) -> {
                    FIRST
                }
                (index < THIRD.ordinal) -> {
                    values()[index]
                }
                else -> {
                    // skip THIRD_MC, which shares the third page slot
                    values()[index + 1]
                }
            }
        }
    }

    fun indexOfValue(value: SpeakerNameTutorialPages) = value.ordinal
}
