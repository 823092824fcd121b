/*
 * Stores the active music service index and the preset list as JSON in SharedPreferences, through
 * delegated properties.
 */
package com.garnelix.ue.boom.core.onetouch.common

import android.content.SharedPreferences
import com.garnelix.ue.boom.core.prefs

/**
 * Preferences used by the tiny "One touch" module.
 */
class OneTouchPref(prefs: SharedPreferences) {

    private val KEY_CURRENT_MUSIC_SERVICE = "current_selected_music_service"
    private val KEY_MUSIC_PRESETS_SERVICE = "music_presets_service"

    /**
     * Defaults to -1, the same value written when no music service is active.
     */
    var currentMusicServiceIndex by prefs.prefs(KEY_CURRENT_MUSIC_SERVICE, -1)

    /**
     * Defaults to an empty JSON array, so parsing the presets gives an empty list.
     */
    var musicPresets by prefs.prefs(KEY_MUSIC_PRESETS_SERVICE, "[]")

}
