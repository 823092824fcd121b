/*
 * Runs the presets screen. It keeps a local list of PresetItem wrappers for the presets of every
 * music service, shows the view only those of the current service, and writes edits back to
 * oneTouchMusic.presetList. onStart subscribes to event streams, fills the list from the shared
 * presets and then starts an asynchronous refresh that replaces it. Playback callbacks move the
 * view's playing markers and stop a launch trace that onPlayPresetClick started. Flags carry state
 * between calls: removals and deletes are reported on Done, and a preset that was played decides
 * what onBackPressed does.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonPrefs
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonService
import com.garnelix.ue.boom.core.onetouch.amazon.event.AmazonCantPlayPresetEvent
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyService
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.analytics.performance.PerformanceManager
import com.garnelix.ue.howhigh.contract.IPresetsPresenter
import com.garnelix.ue.howhigh.contract.IPresetsView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.AudioServiceEndedEvent
import com.garnelix.ue.howhigh.events.event.DisplayMusicSearchEvent
import com.garnelix.ue.howhigh.events.event.DisplayMusicServicesEvent
import com.garnelix.ue.howhigh.events.event.DisplaySelectMusicServicesEvent
import com.garnelix.ue.howhigh.events.event.PresetsClosedEvent

class PresetsPresenter(
    deviceManager: DeviceManager,
    val amazonPrefs: AmazonPrefs,
    val oneTouchMusic: OneTouchMusic,
    val amazonService: AmazonService,
    private val spotifyService: SpotifyService,
    private val chronicler: DeviceChronicler
) : ActiveDeviceDependedPresenter<IPresetsView>(deviceManager), IPresetsPresenter {

    /**
     * Holds the presets of all services, not only the current one. Every view update and edit
     * check filters it by oneTouchMusic.currentMusicService.
     */
    private var presetsList: MutableList<PresetItem> = mutableListOf()
    /**
     * Set by removal and delete, and cleared in onDonePressed after analytics is sent. Reordering
     * does not set it.
     */
    private var presetListWasChanged = false
    /**
     * Set when a preset reports the playing state. onBackPressed reads it to decide whether to
     * switch the service back to Spotify.
     */
    private var isPresetPlayClicked = false
    /**
     * The id of the preset whose launch trace is running. An empty value means no trace is waiting
     * for a playing state.
     */
    private var startedPresetId = ""

    override fun onStart() {
        super.onStart()
        // The first stream closes the media browser. The second shows a dialog only for Amazon
        // presets not started by the magic button, and its error handler ignores failures. The
        // third shows the Amazon device conflict report.
        subscribeToVisibleLifecycle(
            AppEventBus.listen(AudioServiceEndedEvent::class.java).observeOnMainThread().subscribe {
                view?.disconnectMediaBrowser()
            },
            oneTouchMusic.cantPlayPresetListener
                    .applyBackgroundTaskSchedulers()
                    .filter { it.preset.serviceType == MusicServiceType.Amazon && !it.byMagicButton }.map { it as AmazonCantPlayPresetEvent }
                    .subscribe({
                        view?.showAmazonCantPlayPreset(it.generalErrorReport)
                    }, {/*do nothing*/ }),
            amazonService.deviceConflictListener
                    .applyBackgroundTaskSchedulers()
                    .subscribe {
                        view?.showAmazonDeviceConflict(it.report, it.playbackEventCollector)
                    }
        )
        // The list is rebuilt from the shared presets on every start, so the screen opens with the
        // stored order before the refresh completes.
        presetsList = oneTouchMusic.presetList.map {
            PresetItem(it)
        }.toMutableList()
        view?.updatePresets(presetsList.filter { it.preset.serviceType == oneTouchMusic.currentMusicService })
        updateExplicitFilter()
        updatePresetsInfo()
    }

    private fun updatePresetsInfo() {
        // Nothing is refreshed when no service is selected or the service has no handler. Errors
        // from the refresh are ignored, so the cached list stays in place.
        oneTouchMusic.currentMusicService?.service?.updatePresetsInfo(presetsList)
                ?.applyBackgroundTaskSchedulers()?.subscribe({
                    // The refreshed result replaces the shared list and presetsList wholesale, so
                    // later edits here work on the refreshed items.
                    presetsList = it.toMutableList()
                    oneTouchMusic.presetList = it.map {
                        it.preset
                    }
                    view?.updatePresets(it.filter { it.preset.serviceType == oneTouchMusic.currentMusicService })
                }, {
                })
    }

    override fun onAmazonConflictContinueClicked(playbackEventCollector: String) {
        amazonService.terminateConflictConfirmed(playbackEventCollector)
    }

    private fun updateExplicitFilter() {
        view?.showExplicitFilter(oneTouchMusic.currentMusicService == MusicServiceType.Amazon)
        view?.setExplicitFilter(amazonPrefs.isBlockExplicit)
    }

    override fun onExplicitFilterToggled(checked: Boolean) {
        amazonPrefs.isBlockExplicit = checked
        if (checked) {
            view?.showExplicitHintDialog()
        }
    }

    override fun onTitleChevronPressed() {
        AppEventBus.post(DisplaySelectMusicServicesEvent())
    }

    /**
     * Gives the same current-service filter that onStart uses for the view.
     */
    override fun initPresetList() = presetsList.filter { it.preset.serviceType == oneTouchMusic.currentMusicService }

    override fun onMusicServiceSelected() {
        AppEventBus.post(DisplayMusicServicesEvent(true))
    }

    override fun onBackPressed() {
        // Only when no preset started playing on this screen, and Spotify has a player state that
        // is not paused, does closing switch the current service back to Spotify.
        if (!isPresetPlayClicked) {
            if (oneTouchMusic.currentMusicService != MusicServiceType.Spotify && isSpotifyPlayingMusic()) {
                oneTouchMusic.currentMusicService = MusicServiceType.Spotify
            }
        }
        AppEventBus.post(PresetsClosedEvent())
    }

    override fun onEditPressed() {
        view?.startEditMod()
    }

    override fun onSelectionStarted(preset: PresetItem) {
        preset.isSelected = true
        view?.startEditMod()
    }

    override fun onPresetRemoved(preset: PresetItem) {
        presetListWasChanged = true
        // The shared list is updated at once. A reorder, by contrast, is written only in
        // onDonePressed.
        presetsList.remove(preset)
        oneTouchMusic.presetList = presetsList.map { it.preset }
    }

    override fun onDonePressed() {
        view?.stopEditMod()
        // Writing back here is what stores a reorder made by onPresetsOrderChanged.
        oneTouchMusic.presetList = presetsList.map { it.preset }
        if (presetListWasChanged) {
            presetListWasChanged = false
            with(AnalyticsManager) {
                // This throws if changes are pending while no music service is selected.
                val musicServiceType = oneTouchMusic.currentMusicService!!
                oneTouchPresetListEdit(
                    oneTouchMusic.presetList.count { it.serviceType == musicServiceType },
                    musicServiceType
                )
            }
        }
    }

    override fun onDeletePressed() {
        // The check counts selected items across the whole list, including presets of other
        // services.
        if (presetsList.filter { it.isSelected }.isNotEmpty()) {
            view?.showDeleteConfirmationDialog()
        }
    }

    override fun onDeleteConfirm() {
        presetListWasChanged = true
        // The selection is taken before removal, so the view and the list drop the same items.
        val selectedPresets = presetsList.filter { it.isSelected }
        view?.removeElements(selectedPresets)
        view?.enableRemoveBtn(false)
        presetsList.removeAll(selectedPresets)
        oneTouchMusic.presetList = presetsList.map { it.preset }
    }

    override fun onAddPresetClick() {
        if (isPresetLimitReached()) {
            view?.showLimitReachedDialog()
        } else {
            oneTouchMusic.currentMusicService?.let {
                AppEventBus.post(DisplayMusicSearchEvent(it, true))
            }
        }
    }

    /**
     * 3 is treated as playing, 2 as paused, and any other value stops all markers. For example,
     * after clicking "a", a playing state for "a" stops the trace and clears the id, while a
     * playing state for "b" leaves the trace running.
     */
    override fun onPlaybackStateChanged(state: Int, presetId: String) {
        when (state) {
            // playing
            3 -> {
                if (startedPresetId == presetId) {
                    PerformanceManager.stopLaunchMusicPresetsTrace()
                    startedPresetId = ""
                }
                isPresetPlayClicked = true
                view?.startPlayingPreset(presetId)
            }
            // paused
            2 -> {
                view?.pausePlayingPreset(presetId)
            }
            else -> {
                view?.stopPlayingPresets()
            }
        }
    }

    override fun onPlayPresetClick(presetId: String) {
        startedPresetId = presetId
        PerformanceManager.startLaunchMusicPresetsTrace(
            chronicler.activeDeviceRecord?.type?.name
        )
    }

    override fun onPresetsCheckedCountChanged() {
        view?.enableRemoveBtn(presetsList.filter { it.isSelected }.isNotEmpty())
    }

    override fun onPresetsOrderChanged(presets: List<PresetItem>) {
        // The given items are removed and appended in their new order, so presets of other
        // services stay in front. For example, [x, a, b] with presets [b, a] becomes [x, b, a].
        presetsList.removeAll(presets)
        presetsList.addAll(presets)
    }

    override fun onStop() {
        super.onStop()
        // Edit mode is always left when the screen stops.
        view?.stopEditMod()
    }

    override fun isEditAllowed(): Boolean {
        // Editing is offered only when the current service has at least one preset.
        return presetsList.any { it.preset.serviceType == oneTouchMusic.currentMusicService }
    }

    /**
     * The count uses the shared list for the current service. With 4 or more presets, for example
     * 4 Spotify presets, adding shows the limit dialog instead of search.
     */
    private fun isPresetLimitReached() = oneTouchMusic.presetList.filter { it.serviceType == oneTouchMusic.currentMusicService }.size >= 4

    private fun getMusicServices() = MusicServiceType.values().map { it.name }

    /**
     * Spotify counts as playing only when a player state exists and is not paused.
     */
    private fun isSpotifyPlayingMusic() = spotifyService.playerState != null && spotifyService.playerState?.isPaused == false
}
