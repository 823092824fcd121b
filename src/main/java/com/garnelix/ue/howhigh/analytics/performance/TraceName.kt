/*
 * Fixed set of trace names. Each id string is the name passed to Performance clients, and a stop
 * call must use the same entry as its start to find the running trace.
 */
package com.garnelix.ue.howhigh.analytics.performance

enum class TraceName(val id: String) {
    APP_LAUNCH("app_launch"),
    OTA_DURATION("OTA_duration"),
    XUP_RECEIVERS_LOCATED("xup_receivers_located"),
    XUP_RECEIVER_CONNECTED("xup_receiver_connected"),
    SETTINGS_FETCHED("settings_fetched"),
    EQ_PRESET_SET("eq_preset_set"),
    HOME_TO_SPEAKER_SELECTION("home_to_speaker_selection"),
    SPEAKER_SELECTION_TO_HOME("speaker_selection_to_home"),
    LAUNCH_MUSIC_PRESETS("launch_music_preset"),
    LAUNCH_MUSIC_PRESETS_MB("launch_music_preset_mb")
}
