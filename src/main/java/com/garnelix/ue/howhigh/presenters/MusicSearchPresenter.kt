/*
 * Drives a screen where the user picks presets from one music service's playlist categories. On
 * start it resolves a Spotify or Amazon category provider through Koin, refreshing an expired
 * Spotify token first. Each non-empty category it emits is shown, and its items are collected into
 * loadedPlaylist, which search mode filters. Adding or removing a preset edits userPresetsList,
 * updates the selection flag on matching loaded items, writes the list back to oneTouchMusic and
 * refreshes the done button. Done reports analytics and posts a completion event.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.onetouch.amazon.AmazonMusicCategoryProvider
import com.garnelix.ue.boom.core.onetouch.common.IMusicCategoryProvider
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.common.model.MusicCategory
import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyMusicCategoryProvider
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyService
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.IMusicSearchPresenter
import com.garnelix.ue.howhigh.contract.IMusicSearchView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.MusicSearchCompleteEvent
import com.garnelix.ue.howhigh.presenters.base.Presenter

import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent

import timber.log.Timber

class MusicSearchPresenter(val musicService: MusicServiceType?,
                           val oneTouchMusic: OneTouchMusic,
                           val spotifyService: SpotifyService) : Presenter<IMusicSearchView>(), IMusicSearchPresenter {
    /**
     * Holds only categories that had presets; onStart uses its emptiness to decide whether to load
     * again.
     */
    private var categories = mutableListOf<MusicCategory>()
    private var loadedPlaylist = mutableListOf<PresetItem>()

    private var isSearchMode = false
    /**
     * Copy of oneTouchMusic.presetList taken at construction, holding presets of every service;
     * each edit is pushed back by assigning the whole list.
     */
    private var userPresetsList: MutableList<Preset> = oneTouchMusic.presetList.toMutableList()
    private var isAmazonUpsellWasShown: Boolean = false

    /**
     * Recomputed on each access; with 2 Spotify and 3 Amazon presets and musicService Spotify it
     * yields 2, which feeds the limit check and the done count.
     */
    private val musicServicePresets: List<Preset>
        get() = userPresetsList.filter { it.serviceType == musicService }

    override fun onStart() {
        super.onStart()

        // Skipping the load once categories exist keeps a restart from adding every category to
        // the view a second time.
        if (!isSearchMode && categories.isEmpty()) {
            view?.setCategoriestMode()
            loadCategories()
        }
    }

    override fun onOptionsMenuCreated() {
        onPresentListChange()
    }

    private fun loadCategories() {
        // A null or other service loads nothing, so neither categories nor the no-playlist state
        // appear.
        when (musicService) {
            MusicServiceType.Spotify -> {
                if (spotifyService.isExpires()) {
                    // Refresh the expired token before loading the categories
                    subscribeToVisibleLifecycle(
                            spotifyService
                                    .refreshAccessToken()
                                    .subscribe({
                                        loadCategoriesByMusicService(KoinJavaComponent.getKoin().get<SpotifyMusicCategoryProvider> {
                                            parametersOf(userPresetsList)
                                        })
                                    }, {
                                        // A failed token refresh is treated like an empty result.
                                        showNoPlaylist()
                                    }))

                } else {
                    loadCategoriesByMusicService(KoinJavaComponent.getKoin().get<SpotifyMusicCategoryProvider> {
                        parametersOf(userPresetsList)
                    })
                }
            }
            MusicServiceType.Amazon -> loadCategoriesByMusicService(KoinJavaComponent.getKoin().get<AmazonMusicCategoryProvider> {
                parametersOf(userPresetsList)
            })
            else -> {}
        }
    }

    private fun loadCategoriesByMusicService(serviceProvider: IMusicCategoryProvider) {
        // An error shows the no-playlist state, and completion shows it only if no non-empty
        // category arrived.
        subscribeToVisibleLifecycle(serviceProvider.execute()
                .applyBackgroundTaskSchedulers()
                .subscribe(
                        {
                            setLoadedCategory(it)
                        },
                        {
                            Timber.e(it, "Failed to load music category ${it.message}")
                            showNoPlaylist()
                        }, {
                    if (categories.isEmpty()) {
                        showNoPlaylist()
                    }
                }))
    }

    private fun showNoPlaylist() {
        view?.showNoPlaylist()
        // Done stays enabled with nothing to pick so the user can still leave the screen.
        view?.setDoneButtonEnabled(true)
    }

    private fun setLoadedCategory(category: MusicCategory) {
        // Empty categories are dropped entirely, so they are neither shown nor searchable.
        if (category.presets.isNotEmpty()) {
            view?.addCategory(category)
            loadedPlaylist.addAll(category.presets)
            categories.add(category)
        }
    }

    override fun onGoToMusicServiceClick() {
        view?.goToMusicService()
    }

    override fun onDoneClick() {
        // Throws if no current music service is set.
        AnalyticsManager.oneTouchPresetListEdit(musicServicePresets.size, oneTouchMusic.currentMusicService!!)
        AppEventBus.post(MusicSearchCompleteEvent(oneTouchMusic.currentMusicService))
    }

    override fun onCancelClick() {
        isSearchMode = false

        view?.loseFocus()
        view?.setCategoriestMode()
        view?.updateCategories(categories)
    }

    override fun onPresetAddClick(preset: PresetItem) {
        // At most four presets per service: with three selected an add succeeds, and the next add
        // shows the dialog instead.
        if (musicServicePresets.size < 4) {
            // The duplicate check uses Preset equality, while marking and removal below match by
            // id.
            if (!userPresetsList.contains(preset.preset)) {
                userPresetsList.add(preset.preset)

                // The same playlist can appear in several categories, so every loaded item with
                // that id is marked.
                loadedPlaylist.filter { it.preset.id == preset.preset.id }.forEach { it.isSelected = true }

                view?.notifySelectedStateChange(preset, isSearchMode)

                oneTouchMusic.presetList = userPresetsList
                onPresentListChange()
                onPresetAdded(preset)
            }
        } else {
            view?.showLimitReachedDialog()
        }
    }

    private fun onPresetAdded(preset: PresetItem) {
        // The banner appears at most once per presenter, after the first add while Amazon is
        // current.
        if (oneTouchMusic.currentMusicService == MusicServiceType.Amazon && !isAmazonUpsellWasShown) {
            isAmazonUpsellWasShown = true
            view?.showAmazonUpsellBanner()
        }
    }

    override fun onPresetRemoveClick(preset: PresetItem) {
        // Removes every entry with that id, across all services in the list.
        userPresetsList.removeAll { it.id == preset.preset.id }

        loadedPlaylist.filter { it.preset.id == preset.preset.id }.forEach { it.isSelected = false }

        view?.notifySelectedStateChange(preset, isSearchMode)

        oneTouchMusic.presetList = userPresetsList
        onPresentListChange()
    }

    private fun onPresentListChange() {
        view?.setDoneButtonEnabled(musicServicePresets.isNotEmpty())
        view?.updateDoneCount(musicServicePresets.size)
    }

    override fun onSearchMode() {
        isSearchMode = true
        view?.setSearchMode()
    }


    override fun onSearchQueryChange(query: String) {
        view?.updateSearchResult(filterPlaylists(query))
    }

    private fun filterPlaylists(query: String): List<PresetItem> {
        val playlists = mutableListOf<PresetItem>()

        // An empty query clears the results rather than listing every playlist.
        if (query.isEmpty()) {
            return playlists
        }

        loadedPlaylist.forEach {
            // Case-insensitive match on name or description; a null description never matches.
            if (it.preset.name.contains(query, true) || it.description?.contains(query, true) == true) {
                playlists.add(it)
            }
        }
        return playlists
    }

    override fun onStop() {
        super.onStop()
        if (oneTouchMusic.currentMusicService != null) {
            // The count includes items repeated across categories.
            AnalyticsManager.oneTouchMusicServiceSelectionPlaylists(oneTouchMusic.currentMusicService!!, loadedPlaylist.size)
        }
    }
}
