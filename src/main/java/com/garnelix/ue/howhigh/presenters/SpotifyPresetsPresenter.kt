/*
 * Drives the Spotify preset screen. It copies the shared preset list from oneTouchMusic into a
 * local list of PresetItem tagged with playback state, hands that list to the view, and writes
 * edits back to the shared list. onStart registers subscriptions for audio-service end, preset
 * changes, add-preset errors, skip restrictions, and a remote re-init. After a 300 ms timer, the
 * re-init may offer to add the currently playing Spotify context as a preset. Plain flags carry
 * state between callbacks: one drops the change echo caused by the presenter's own delete, one
 * chooses whether auto-add asks first, and one links a preset tap to the playback update that ends
 * a performance trace.
 */
package com.garnelix.ue.howhigh.presenters

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyService
import com.garnelix.ue.boom.core.onetouch.spotify.event.SpotifyPresetAddErrorEvent
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.analytics.performance.PerformanceManager
import com.garnelix.ue.howhigh.contract.ISpotifyPresetsPresenter
import com.garnelix.ue.howhigh.contract.ISpotifyPresetsView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.AudioServiceEndedEvent
import com.garnelix.ue.howhigh.events.event.DisplayMusicServicesEvent
import com.garnelix.ue.howhigh.events.event.DisplaySelectMusicServicesEvent
import com.garnelix.ue.howhigh.events.event.PresetsClosedEvent
import com.garnelix.ue.howhigh.utils.OneTouchUtils
import com.spotify.protocol.types.PlayerContext
import com.spotify.protocol.types.PlayerState
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.util.concurrent.TimeUnit

@Suppress("",
    "EXPERIMENTAL_API_USAGE")
class SpotifyPresetsPresenter(
    deviceManager: DeviceManager,
    val oneTouchMusic: OneTouchMusic,
    val spotifyService: SpotifyService,
    private val chronicler: DeviceChronicler
) : ActiveDeviceDependedPresenter<ISpotifyPresetsView>(deviceManager), ISpotifyPresetsPresenter {

    companion object {
        /**
         * Delay in milliseconds between a successful remote re-init and startAddPresetFlow.
         */
        private const val AUTO_ADD_DELAY = 300L
    }

    /**
     * Working copy that edit mode changes in place. syncPresets replaces it with a new list,
     * discarding uncommitted edits. It reaches oneTouchMusic only on single removal, delete
     * confirm and done.
     */
    private var presetsList = mutableListOf<PresetItem>()

    /**
     * True means the auto-add flow shows a suggestion dialog. onOpenSpotifyAppClick sets it false
     * so the next flow adds directly. It is reset to true whenever startAddPresetFlow's callback
     * runs.
     */
    private var addWithDialogConfirm = true
    /**
     * Id of the preset the user tapped to play. It is cleared once a PLAYING update with the same
     * media id arrives.
     */
    private var startedPresetId = ""
    private var presetListWasChanged = false
    /**
     * Set just before the presenter writes the list itself in onDeleteConfirm, so the resulting
     * change notification is ignored once.
     */
    private var skipOnePresetChange = false
    private var isSkipEnabled = false
    private var skipTriggered = false

    /**
     * Pending auto-add timer, kept so a new re-init subscription can dispose it and leave at most
     * one timer waiting.
     */
    private var autoAddDelay: Disposable? = null

    override fun onStart() {
        super.onStart()
        // Cleared so a flag left over from an earlier visible period cannot swallow the first real
        // change after restarting.
        skipOnePresetChange = false
        onPresetsChanged()
        updatePresetStatus()
        updateSkipVisible()

        subscribeToVisibleLifecycle(
            AppEventBus.listen(AudioServiceEndedEvent::class.java)
                .observeOnMainThread()
                .subscribe {
                    view?.disconnectMediaBrowser()
                },
            oneTouchMusic.presetChangedListener
                .applyBackgroundTaskSchedulers()
                .subscribe {
                    // The view was already updated by removeElements in onDeleteConfirm, so
                    // reloading here would be redundant.
                    if (skipOnePresetChange) {
                        Timber.d("Skip one present changed")
                        skipOnePresetChange = false
                    } else {
                        onPresetsChanged()
                    }
                },
            spotifyService.addPresetErrorListener
                .applyBackgroundTaskSchedulers()
                .subscribe {
                    when (it.errorType) {
                        SpotifyPresetAddErrorEvent.ErrorType.ALREADY_EXIST -> {
                            view?.showPlaylistExistsDialog()
                        }
                        SpotifyPresetAddErrorEvent.ErrorType.LIMIT_REACHED -> {
                            // Only this error is conditional: the limit dialog appears only when
                            // the add came from the buttons combination.
                            if (it.byButtonsCombination) view?.showPresetLimitReachedDialog()
                        }
                        SpotifyPresetAddErrorEvent.ErrorType.UNSUPPORTED -> {
                            view?.showInvalidPlaylistDialog()
                        }
                        else -> {
                        } //no-op
                    }
                },
            spotifyService.observePlayerRestrictions
                .applyBackgroundTaskSchedulers()
                .filter { oneTouchMusic.currentMusicService == MusicServiceType.Spotify }
                .subscribe {
                    // previous is null on the first emission, so the dialog appears only on a
                    // later transition of canSkipNext from true to false.
                    it.previous?.run {
                        if (canSkipNext && !it.current.canSkipNext) {
                            view?.showSkipLimitReachedDialog()
                        }
                    }
                },
            spotifyService.reInitRemote()
                .doOnSubscribe { autoAddDelay?.dispose() }
                .subscribe({
                    //Delay call autoadd preset.
                    autoAddDelay = Completable.timer(
                        AUTO_ADD_DELAY,
                        TimeUnit.MILLISECONDS
                    ).observeOnMainThread()
                        .subscribe {
                        // Runs on the main thread AUTO_ADD_DELAY ms after the re-init completes.
                        startAddPresetFlow()
                    }
                }, {
                    Timber.d("Failed to reinit remote, add preset flow will not start. Error: ${it.message}")
                })
        )
    }

    private fun updateSkipVisible() {
        // Visibility follows the service-wide skip feature flag, not the current player
        // restrictions.
        view?.showSkipButton(MusicServiceType.Spotify.service.isSkipFeatureAvailable)
    }

    override fun checkCurrentMusicService() {
        if (oneTouchMusic.currentMusicService != MusicServiceType.Spotify) view?.close()
    }

    override fun onPauseClicked() {
        view?.triggerPauseAction()
    }

    override fun onPlayClicked() {
        view?.triggerPlayAction()
    }

    override fun onSkipClicked() {
        // isSkipEnabled holds the value from the last onPlaybackStateChanged call; when it is
        // false the limit dialog replaces the skip action.
        if (isSkipEnabled) {
            skipTriggered = true
            view?.triggerSkipAction()
        } else view?.showSkipLimitReachedDialog()
    }

    override fun onTitleChevronPressed() {
        AppEventBus.post(DisplaySelectMusicServicesEvent())
    }

    /**
     * Returns the list object held right now. A later syncPresets assigns a new list, so a caller
     * keeping this reference will not see later rebuilds.
     */
    override fun initPresetList(): List<PresetItem> {
        syncPresets()
        return presetsList
    }

    override fun onMusicServiceSelected() {
        AppEventBus.post(DisplayMusicServicesEvent(true))
    }

    override fun onBackPressed() {
        AppEventBus.post(PresetsClosedEvent())
    }

    override fun onEditPressed() {
        view?.showPlaybackPanel(false)
        view?.startEditMode()
        view?.showDeleteOrReorderStatus()
    }

    override fun onSelectionStarted(preset: PresetItem) {
        // Replacement is offered only when the preset limit is reached, the tapped preset is not
        // playing, the player is not paused, and the current context is not already a preset.
        // Unsupported context types get the invalid-playlist dialog instead.
        if (spotifyService.isLimitReached(oneTouchMusic)) {
            getSpotifyContextState { context, state ->
                val newPreset = spotifyService.contextToPreset(context, state)
                if (preset.playbackState != PresetItem.PlaybackState.Playing &&
                    !state.isPaused &&
                    !spotifyService.isExistingPreset(oneTouchMusic, newPreset.id)
                ) {
                    when {
                        spotifyService.isUnsupportedContextType(context) -> {
                            view?.showInvalidPlaylistDialog()
                        }
                        else -> {
                            view?.showReplaceDialog(preset.preset, newPreset)
                        }
                    }
                }
            }
        }
    }

    override fun onReplaceConfirmed(currentPreset: Preset, newPreset: Preset) {
        val presets = oneTouchMusic.presetList.toMutableList()
        // The new preset takes the old one's index, so preset order is kept.
        presets[presets.indexOf(currentPreset)] = newPreset
        oneTouchMusic.presetList = presets
    }

    private fun isPresetLimitReached(): Boolean {
        // The limit is four presets for the current service; for example, three presets still
        // allow adding.
        return oneTouchMusic.currentServicePresetList.size >= 4
    }

    private fun getSpotifyContextState(callback: (PlayerContext, PlayerState) -> Unit) {
        // The callback runs only when both context and state are known and the context uri is not
        // blank; otherwise the call does nothing.
        val context = spotifyService.playerContext ?: return
        val state = spotifyService.playerState ?: return

        if (!context.uri.isNullOrBlank()) {
            callback.invoke(context, state)
        }
    }

    override fun onPresetRemoved(preset: PresetItem) {
        presetListWasChanged = true
        presetsList.remove(preset)

        // Removal from the shared list matches on uri equal to the preset id and takes effect
        // immediately, before done is pressed.
        oneTouchMusic.presetList = oneTouchMusic.presetList.filter { it.uri != preset.preset.id }
    }

    override fun onDonePressed() {
        view?.stopEditMode()
        // Commits the local contents and order to the shared list, then refreshes the status line.
        oneTouchMusic.presetList = presetsList.map { it.preset }
        updatePresetStatus()

        if (presetListWasChanged) {
            presetListWasChanged = false
            // Analytics receives the number of Spotify presets after the commit.
            AnalyticsManager.oneTouchPresetListEdit(
                oneTouchMusic.presetList.filter { it.serviceType == MusicServiceType.Spotify }.size,
                MusicServiceType.Spotify
            )
        }
    }

    override fun onDeletePressed() {
        val selected = presetsList.filter { it.isSelected }
        // Nothing happens when no item is selected.
        if (selected.isNotEmpty()) view?.showDeleteConfirmationDialog()
    }

    override fun onDeleteConfirm() {
        presetListWasChanged = true
        // Set before the shared-list write below so the change listener skips the echo of this
        // write.
        skipOnePresetChange = true
        val selected = presetsList.filter { it.isSelected }
        view?.removeElements(selected)
        view?.enableRemoveBtn(false)
        presetsList.removeAll(selected)
        oneTouchMusic.presetList = presetsList.map { it.preset }
    }

    private fun startAddPresetFlow() {
        getSpotifyContextState { context, state ->
            //Check if not already exist or limit reached
            if (!state.isPaused &&
                !spotifyService.isExistingPreset(
                    oneTouchMusic,
                    spotifyService.getPlaybackURI(context, state)
                ) &&
                !spotifyService.isLimitReached(oneTouchMusic)
            ) {
                when {
                    spotifyService.isUnsupportedContextType(context) -> {
                        view?.showInvalidPlaylistDialog()
                    }
                    // The dialog's second argument is the slot number the new preset would take;
                    // for example, two presets give 3.
                    addWithDialogConfirm -> {
                        //save new playlist if needed
                        view?.showAddPresetSuggestionDialog(
                            spotifyService.contextToPreset(context, state),
                            oneTouchMusic.currentServicePresetList.size + 1
                        )
                    }
                    else -> {
                        // Direct add used after returning from the Spotify app; analytics is sent
                        // from the completion callback.
                        spotifyService.addPlaylistToOneTouchMusic(oneTouchMusic, context, state) {
                            AnalyticsManager.oneTouchPresetListEdit(
                                oneTouchMusic.presetList.filter { it.serviceType == MusicServiceType.Spotify }.size,
                                MusicServiceType.Spotify
                            )
                        }
                    }
                }
            }
            // Runs whichever branch was taken, so a direct add happens at most once per opening of
            // the Spotify app.
            addWithDialogConfirm = true
        }
    }

    override fun onAddPresetConfirmed(preset: Preset) {
        spotifyService.addPlaylistToOneTouchMusic(oneTouchMusic, preset)
    }

    override fun onAddPresetRejected(preset: Preset) {
    }

    override fun onOpenSpotifyAppClick() {
        // The next startAddPresetFlow run adds the playing context without asking.
        addWithDialogConfirm = false
        OneTouchUtils.openMusicApp(MusicServiceType.Spotify)
    }

    override fun onPlaybackBarClicked() {
        // The uri may be null when no player context is known.
        OneTouchUtils.showSpotifyContent(spotifyService.playerContext?.uri)
    }

    override fun onPlaybackStateChanged(state: Int, metadata: MediaMetadataCompat, skipEnabled: Boolean) {
        // Updates with empty metadata are ignored entirely, including the skip flags.
        if (metadata.size() == 0) return
        // Cleared when playback reaches PLAYING; any other state keeps the previous value.
        skipTriggered = when (state) {
            PlaybackStateCompat.STATE_PLAYING -> false
            else -> skipTriggered
        }
        isSkipEnabled = skipEnabled

        val mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        val title = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
        val subTitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)

        // Ends the launch trace started in onPlayPresetClick once the tapped preset actually
        // plays, then clears the id so later updates do not stop it again.
        if (state == PlaybackStateCompat.STATE_PLAYING && mediaId == startedPresetId) {
            PerformanceManager.stopLaunchMusicPresetsTrace()
            startedPresetId = ""
        }

        when (state) {
            PlaybackStateCompat.STATE_PLAYING,
            PlaybackStateCompat.STATE_PAUSED,
            PlaybackStateCompat.STATE_BUFFERING,
            PlaybackStateCompat.STATE_SKIPPING_TO_NEXT
            -> {
                view?.showPlaybackPanel(true)
                view?.updatePlayButtonStatus(state)
                view?.updatePlaybackInfo(title!!, subTitle!!, skipEnabled)
                // PLAYING and SKIPPING_TO_NEXT mark the preset as playing; PAUSED and BUFFERING
                // mark it paused. Every other state hides the panel.
                if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_SKIPPING_TO_NEXT) {
                    view?.startPlayingPreset(mediaId!!)
                } else {
                    view?.pausePlayingPreset(mediaId!!)
                }
            }
            else -> {
                view?.showPlaybackPanel(false)
                view?.stopPlayingPresets()
            }
        }
    }

    private fun updatePresetStatus() {
        // Edit mode takes precedence, then the limit. The limit counts currentServicePresetList,
        // while the add status counts presetList entries whose serviceType matches
        // currentMusicService.
        when {
            view?.isInEditMode() == true -> view?.showDeleteOrReorderStatus()
            isPresetLimitReached() -> view?.showAllSetStatus()
            else -> {
                val currentPresets = oneTouchMusic.presetList.count { it.serviceType == oneTouchMusic.currentMusicService }
                view?.showAddPresetStatus(currentPresets)
            }
        }
    }

    override fun onPlayPresetClick(preset: PresetItem) {
        startedPresetId = preset.preset.id
        // The trace is tagged with the active device type name, or null when there is no active
        // record.
        PerformanceManager.startLaunchMusicPresetsTrace(chronicler.activeDeviceRecord?.type?.name)
        view?.triggerPlayAction(preset)
    }

    override fun onPresetsCheckedCountChanged() {
        // Enables the remove button while at least one item is selected.
        val shouldBeEnabled = presetsList.any { it.isSelected }
        view?.enableRemoveBtn(shouldBeEnabled)
    }

    override fun onPresetsOrderChanged(presets: List<PresetItem>) {
        // Moves the given items to the end in the given order, and items not passed in stay in
        // front. For example, [A,B,C,D] with [C,A] becomes [B,D,C,A].
        presetsList.removeAll(presets)
        presetsList.addAll(presets)
    }

    override fun onStop() {
        super.onStop()

        // Leaves edit mode without committing; the next onStart resyncs and drops any local edits.
        view?.stopEditMode()
    }

    override fun isEditAllowed(): Boolean {
        // Editing is allowed only when at least one Spotify preset exists.
        return presetsList.any { it.preset.serviceType == MusicServiceType.Spotify }
    }

    private fun getMusicServices() = MusicServiceType.values().map { it.name }.toList()

    private fun onPresetsChanged() {
        Timber.d("On presets updated event")
        syncPresets()
        updatePresetStatus()
        // The view receives only presets for the current music service, although presetsList holds
        // every service's presets.
        view?.updatePresets(presetsList.filter { it.preset.serviceType == oneTouchMusic.currentMusicService })
    }

    private fun syncPresets() {
        presetsList = oneTouchMusic.presetList.map {
            // Compares each preset id with the currently playing URI, using an empty string when
            // nothing is playing.
            val isCurrent = spotifyService.compareUri(
                it.id,
                spotifyService.currentlyPlayingURI ?: ""
            )

            PresetItem(
                it,
                when {
                    // A preset is Playing only if the player state is known and not paused. A
                    // current preset with paused or unknown state is Paused, and every other
                    // preset is None.
                    spotifyService.playerState?.isPaused == false && isCurrent -> PresetItem.PlaybackState.Playing
                    isCurrent -> PresetItem.PlaybackState.Paused
                    else -> {
                        PresetItem.PlaybackState.None
                    }
                }
            )
        }.toMutableList()
    }
}
