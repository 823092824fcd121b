/*
 * Each entry bundles what a standby dialog needs: its title, body layout and button labels.
 * RamFeaturePromptManager stores the chosen entry's ordinal in the device record and reads it back
 * with getOrNull, so an unknown index gives no popup. The answers come back through
 * onRamPositiveButtonClicked and onRamNegativeButtonClicked.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.howhigh.R

/**
 * Standby ("RAM") prompts. Entries are stored by ordinal in the device record, so new entries go
 * at the end. "Specific" variants name the speaker, for users with more than one. A layout of 0
 * means the dialog has no custom view; a null negative button shows only the positive one.
 */
enum class RamPopupType(
    val titleResId: Int,
    val layoutResId: Int,
    val positiveButtonResId: Int,
    val negativeButtonResId: Int?
) {
    StayInControlRegularSpeaker(R.string.ram_notification_title, R.layout.view_ram_stay_in_control_regular_speaker_dialog, R.string.general_got_it, null),
    StayInControlSpecificSpeaker(R.string.ram_notification_title, R.layout.view_ram_stay_in_control_specific_speaker_dialog, R.string.general_got_it, null),
    /**
     * A yes restarts the battery timer; a no leads to the matching MaximizeBattery entry.
     */
    MaximizeBatteryWithQuestionRegularSpeaker(R.string.ram_notification_title, R.layout.view_ram_battery_with_question_regular_speaker_dialog, R.string.general_yes, R.string.general_no),
    MaximizeBatteryWithQuestionSpecificSpeaker(R.string.ram_notification_title, R.layout.view_ram_battery_with_question_specific_speaker_dialog, R.string.general_yes, R.string.general_no),
    /**
     * Reached from a no to the question, or straight from a due battery notification.
     */
    MaximizeBatteryRegularSpeaker(R.string.ram_notification_title, R.layout.view_ram_battery_regular_speaker_dialog, R.string.general_ok, R.string.general_later),
    MaximizeBatterySpecificSpeaker(R.string.ram_notification_title, R.layout.view_ram_battery_specific_speaker_dialog, R.string.general_ok, R.string.general_later),
    /**
     * Stored when standby is turned off by hand.
     */
    NoControl(R.string.popup_no_control_title, 0, R.string.general_ok, null),
    /**
     * Stored when the last allowed timer restart is used.
     */
    StopsTracking(R.string.popup_stops_tracking_title, 0, R.string.general_ok, null)
}
