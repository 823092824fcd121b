package com.garnelix.ue.boom.core.onetouch.common

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.onetouch.common.event.ActiveMusicServiceChangedEvent
import com.garnelix.ue.boom.core.onetouch.common.event.CantPlayPresetEvent
import com.garnelix.ue.boom.core.onetouch.common.model.LoginStatus
import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import io.reactivex.Observable
import timber.log.Timber

/**
 * A central entity which keeps track of music service availability: which services are currently
 * signed in, which service is active at the moment and what presets are available
 * (managed using [presetList]).
 */
class OneTouchMusic(
    private val oneTouchPref: OneTouchPref,
    private val userPrefs: UserPrefs
) {

    private val gson = GsonBuilder().create()
    private val activeMusicServiceChangeSubj =
        PublishRelay.create<ActiveMusicServiceChangedEvent>()

    private val presetsChangedSubj =
        PublishRelay.create<List<Preset>>()

    /**
     * Exposed as a plain Observable so callers can listen but never push events into the relay.
     */
    val activeMusicService: Observable<ActiveMusicServiceChangedEvent>
        get() = activeMusicServiceChangeSubj

    val presetChangedListener: Observable<List<Preset>>
        get() = presetsChangedSubj


    /**
     * Current active preset list which is the preset list with respect to the current active music
     * service.
     */
    val currentServicePresetList : List<Preset>
        get() {
            return presetList.filter {
                it.serviceType == currentMusicService
            }
        }

    /**
     * Loaded once at construction; every assignment persists the whole list and emits it, so
     * replace the list rather than mutating it.
     */
    var presetList: List<Preset> = getMusicPresetsPref()
        set(value) {
            field = value
            setMusicPresetsPref(value)
            presetsChangedSubj.accept(value)
        }

    /**
     * The music service which is currently selected as "Active" one by the user.
     */
    var currentMusicService: MusicServiceType? = getCurrentMusicServicePref()
        set(value) {
            // If user tries to switch to the logged out music service, don't do anything
            if (value != null && !value.service.isLoggedIn) return

            // Reached only when the value is null or a logged-in service, so null is the one way
            // to clear the active service.
            field = value
            setCurrentMusicServicePref(value)
            activeMusicServiceChangeSubj.accept(
                ActiveMusicServiceChangedEvent(
                    value
                )
            )
        }

    /**
     * Observable which emits event every time music service has login/logout event.
     */
    val musicServiceLoginStatusObservable: Observable<Pair<MusicServiceType, LoginStatus>> =
        Observable.merge(MusicServiceType.values()
            .map { type ->
                type.service.loginStatus.map { loginStatus ->
                    type to loginStatus
                }
            })

    /**
     * Observable merging the "can't play preset" events of all music services.
     */
    val cantPlayPresetListener: Observable<CantPlayPresetEvent> =
        Observable.merge(MusicServiceType.values().map { it.service.cantPlayPresetListener })


    companion object {
        const val maxPresetCount = 4
    }

    /**
     * Runs after the property initializers above, so presetList and currentMusicService already
     * hold the stored values here.
     */
    init {

        /*
        Remove current music service if it was set to one that is now logged out or doesn't exist
        anymore.
         */
        if (currentMusicService != null && getLoggedMusicServices().find { it == currentMusicService } == null) {
            currentMusicService = null
        }

        /*
        Remove presets associated with logged out or removed music services.
         */
        musicServiceLoginStatusObservable.filter { it.second == LoginStatus.LoggedOut }
            .applyBackgroundTaskSchedulers()
            .subscribe { pair ->
                presetList = presetList.filter {
                    // Drops every preset of the logged-out service, including those of services
                    // that are not active.
                    it.serviceType != pair.first
                }
                if (currentMusicService == pair.first) {
                    // Falls back to the first logged-in service in declaration order, or null when
                    // none remain.
                    currentMusicService = getLoggedMusicServices().firstOrNull()
                }
            }

        /*
        If user logs into any music service while none is active, set it as the current music service.
         */
        musicServiceLoginStatusObservable
            .applyBackgroundTaskSchedulers()
            .filter { it.second == LoginStatus.LoggedIn }
            .filter { currentMusicService == null }
            .subscribe {
                // Logging in while nothing is active makes that service active and brings the
                // one-touch button back.
                currentMusicService = it.first
                userPrefs.isOneTouchButtonRemoved = false
            }
    }

    fun addPreset(newPreset: Preset) {
        // Copies and reassigns so the setter saves and emits; nothing here enforces maxPresetCount
        // or rejects duplicates.
        presetList = presetList.toMutableList().apply { add(newPreset) }
    }

    /**
     * Returns list of types of music services that are logged in.
     */
    fun getLoggedMusicServices(): List<MusicServiceType> {
        return MusicServiceType.values().filter { it.service.isLoggedIn }
    }

    private fun getCurrentMusicServicePref(): MusicServiceType? {
        val index = oneTouchPref.currentMusicServiceIndex
        return MusicServiceType.byIndex(index)
    }

    private fun setCurrentMusicServicePref(value: MusicServiceType?) {
        // -1 marks "no active service", matching the stored default.
        oneTouchPref.currentMusicServiceIndex = value?.index ?: -1
    }

    private fun getMusicPresetsPref(): List<Preset> {
        Timber.d("Get presets from preferences: ${oneTouchPref.musicPresets}")
        val presets: List<Preset> =
            gson.fromJson(oneTouchPref.musicPresets, object : TypeToken<List<Preset>>() {}.type)
        // Presets whose service type cannot be resolved (null after parsing) are dropped on load.
        return presets.filter { it.serviceType != null }
    }

    private fun setMusicPresetsPref(value: List<Preset>) {
        val json = gson.toJson(value)
        Timber.d("Save presets: $json")
        oneTouchPref.musicPresets = json
    }
}
