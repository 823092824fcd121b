package com.garnelix.ue.howhigh.audio

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.garnelix.ue.centurion.observeOnMainThread
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.ActiveMusicServiceChangedEvent
import com.garnelix.ue.howhigh.events.event.MusicServiceLoginStatusChangeEvent
import com.garnelix.ue.howhigh.events.event.PresetsChangedEvent
import com.garnelix.ue.howhigh.model.MusicServiceType
import com.garnelix.ue.howhigh.model.Preset

/**
 * Singleton object that manages One touch music.
 */
@SuppressLint("CheckResult")
object OneTouchMusic {

    // Shared pref names
    private const val KEY_CURRENT_MUSIC_SERVICE = "current_selected_music_service"
    /**
     * Presets for every service are kept in one JSON array under this key.
     */
    private const val KEY_MUSIC_PRESETS_SERVICE = "music_presets_service"

    /** Maximum number of presets allowed */
    const val maxPresetCount: Int = 4

    /**
     * Handles preset lists stored as JSON in shared preferences.
     */
    private val gson: Gson = GsonBuilder().create()

    // Shared preferences
    private val prefs: SharedPreferences by lazy {
        App.instance.getSharedPreferences("one_touch_settings", Context.MODE_PRIVATE)
    }

    /** The full list of presets for all music services. */
    var presetList: List<Preset> = getMusicPresetsPref()
        set(value) {
            // The field is updated before saving and posting, so listeners read the new list.
            field = value
            setMusicPresetsPref(value)
            AppEventBus.post(PresetsChangedEvent(value))
        }

    /** Return the preset list for the currently configured music service. */
    val currentServicePresetList: List<Preset>
        get() = presetList.filter { it.service == currentMusicService }

    /** The selected music service; only null or a logged-in service is accepted. */
    var currentMusicService: MusicServiceType? = getCurrentMusicServicePref()
        set(value) {
            // Any other value is silently ignored: the field, the stored preference and the event
            // all stay unchanged.
            if (value == null || value.service.isLoggedIn()) {
                field = value
                setCurrentMusicServicePref(value)
                AppEventBus.post(ActiveMusicServiceChangedEvent(value))
            }
        }

    /** Gets the music services that the user is currently logged into. */
    val loggedMusicServices: List<MusicServiceType>
        get() {
            return MusicServiceType.values().filter { service ->
                service.service.isLoggedIn()
            }
        }

    /**
     * Runs on first access, after the stored preset list and stored service have been loaded.
     */
    init {

        // Drop the stored service if the user is no longer logged in to it
        val current = currentMusicService
        if (current != null) {
            val loggedInService = loggedMusicServices.firstOrNull { service -> service == current }
            if (loggedInService == null) {
                // Going through the setter also clears the stored preference and posts a change
                // event.
                currentMusicService = null
            }
        }

        // listen for login events and remove presets for services the user is no longer logged in to
        AppEventBus.listen(MusicServiceLoginStatusChangeEvent::class.java)
            .observeOnMainThread()
            .filter { !it.loggedIn }
            .subscribe { loginStatusChangeEvent ->
                presetList = presetList.filter { it.service != loginStatusChangeEvent.service }
                // Presets are removed first; then the next logged-in service is picked, or null
                // when there is none.
                if (currentMusicService == loginStatusChangeEvent.service) {
                    currentMusicService = loggedMusicServices.firstOrNull() ?: null
                }
            }

        // auto-select service if they don't have one selected
        AppEventBus.listen(MusicServiceLoginStatusChangeEvent::class.java)
            .observeOnMainThread()
            .filter { it.loggedIn }
            .filter { currentMusicService == null }
            .subscribe { loginStatusChangeEvent ->
                currentMusicService = loginStatusChangeEvent.service
            }
    }

    /** Reads the stored music service, or null if none is stored or the index is out of range */
    private fun getCurrentMusicServicePref(): MusicServiceType? {
        // -1 means nothing is stored; values are enum ordinals, so reordering MusicServiceType
        // changes which service they map to.
        val pref = prefs.getInt(KEY_CURRENT_MUSIC_SERVICE, -1)
        return when {
            // Guards against an index saved when the enum had more entries, e.g. 5 with only 3
            // services.
            pref != -1 && pref < MusicServiceType.values().size -> {
                MusicServiceType.values()[pref]
            }
            else -> {
                null
            }
        }
    }

    // Set or remove the current music service preference.
    private fun setCurrentMusicServicePref(value: MusicServiceType?) {
        with(prefs.edit()) {
            if (value != null) {
                putInt(KEY_CURRENT_MUSIC_SERVICE, value.ordinal)
            } else {
                // Saved as -1 rather than removed, and read back as null.
                putInt(KEY_CURRENT_MUSIC_SERVICE, -1)
            }
            apply()
        }
    }

    // Retrieves the current list of music presets or the empty array if none stored.
    private fun getMusicPresetsPref(): List<Preset> {
        // The "[]" default gives an empty list on first run.
        return gson.fromJson(
            prefs.getString(KEY_MUSIC_PRESETS_SERVICE, "[]"),
            object : TypeToken<List<Preset>>() {}.type
        )
    }

    // Sets the current music service presets.
    private fun setMusicPresetsPref(value: List<Preset>) {
        with(prefs.edit()) {
            putString(KEY_MUSIC_PRESETS_SERVICE, gson.toJson(value))
            apply()
        }
    }
}
