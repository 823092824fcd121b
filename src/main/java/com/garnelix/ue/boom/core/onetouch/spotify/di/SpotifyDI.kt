/*
 * Registers Spotify components in a Koin module, resolving each constructor argument from the
 * container with get().
 */
package com.garnelix.ue.boom.core.onetouch.spotify.di

import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyMusicCategoryProvider
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyPlayer
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyPrefs
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyService
import org.koin.dsl.module

fun setupSpotifyDI() = module {

    // single keeps one SpotifyPrefs per container, so every consumer shares the same instance.
    single { SpotifyPrefs(get()) }

    // The list is handed in as the first definition parameter
    factory { (userPresetsList: MutableList<Preset>) ->
        SpotifyMusicCategoryProvider(userPresetsList, get())
    }

    single { SpotifyService(get(), get()) }

    // factory builds a fresh SpotifyPlayer on every request, unlike the single SpotifyService.
    factory { SpotifyPlayer(get(), get(), get()) }
    
}
