/*
 * Plays presets from the Amazon service on one shared ExoMediaPlayer. The preset URI is fetched
 * into a TrackContainer, and its tracks are then played one at a time. playPreset fetches the
 * container and calls playFirstTrack. Each track goes through playTrack(track), then
 * checkTrackExpire, then playTrack(uri). The completion listener calls playNext, which moves to
 * the next track, fetches the next chunk, or marks playback completed. Every transition is
 * mirrored into state and reported to the event reporter. While a check or chunk fetch is in
 * flight, playNextDisposable makes further skips return early. Device conflicts raised by event
 * reports pause playback, and once the conflict resolver resolves one, it calls play().
 */
package com.garnelix.ue.boom.core.onetouch.amazon

import com.androidnetworking.error.ANError
import com.garnelix.ue.boom.core.onetouch.amazon.model.AZTrack
import com.garnelix.ue.boom.core.onetouch.amazon.model.TrackContainer
import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.GeneralErrorReport
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.exoplayer.ExoMediaPlayer
import com.garnelix.ue.boom.core.onetouch.common.model.MediaMetadata
import com.garnelix.ue.boom.core.onetouch.common.model.PlaybackState
import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.common.player.IPresetPlayer
import com.garnelix.ue.boom.core.onetouch.common.player.OnPresetPlayerErrorListener
import com.garnelix.ue.boom.core.onetouch.common.player.OnPresetPlayerStateChangeListener
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.observeOnMainThread

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import java.net.HttpURLConnection

import org.koin.java.KoinJavaComponent

import timber.log.Timber

class AmazonPlayer(
    private val amazonService: AmazonService,
    private val userPrefs: AmazonPrefs
) : IPresetPlayer {

    /**
     * Set as soon as playPreset is called. start() then resets it from currentPlayablePreset, so
     * if a newly chosen preset proves unplayable, resuming brings back the id of the last preset
     * that did play.
     */
    override var currentPresetId: String = ""
    /**
     * Assigned only after a fetched container is playable, so it always names a preset that has
     * actually started.
     */
    private var currentPlayablePreset: Preset? = null
    private var trackContainer = TrackContainer()
    /**
     * Null when currentTrackPos is outside the list, for example after reset() leaves an empty
     * container.
     */
    private val currentTrack: AZTrack? get() = trackContainer.tracks.getOrNull(currentTrackPos)
    private var currentTrackPos = 0
    private val player = KoinJavaComponent.getKoin().get<ExoMediaPlayer>()
    /**
     * Holds the running expiry check or chunk fetch. While it is not yet disposed, playNext and
     * playPrevious return at once, so repeated skips cannot start overlapping loads.
     */
    private var playNextDisposable: Disposable? = null
    private var stateListener: OnPresetPlayerStateChangeListener? = null
    private var errorListener: OnPresetPlayerErrorListener? = null

    override val currentPosition get() = player.currentPosition

    /**
     * With 3 tracks, position 1 gives 1 < 2, which is true; position 2 gives false, so playNext
     * must fall back to the next chunk.
     */
    private fun isSkipAvailable(): Boolean =
        currentTrackPos < trackContainer.tracks.size - 1

    private fun isNextChunkAvailable(): Boolean =
        trackContainer.nextTrackPointUri != null

    /**
     * Read by the player error listener in init to choose between BUFFERING and ERROR.
     */
    private var networkWasLost = false

    override fun onNetworkLost() {
        Timber.d("Network was lost")
        networkWasLost = true
    }

    override fun onNetworkAvailable() {
        Timber.d("Network is available")
        networkWasLost = false
        // Only playback left in BUFFERING, either by the error listener or by a pending load, is
        // re-prepared and resumed. Paused or stopped playback stays as it is.
        if (state == PlaybackState.BUFFERING) {
            player.prepareAsync(false)
            play()
        }
    }

    /**
     * Assigning the current value does nothing, so the listener hears only real transitions and
     * receives the new state before the old one.
     */
    override var state: PlaybackState = PlaybackState.STARTED
        set(newState) {
            if (newState != field) {
                Timber.d("State changed from $field to $newState")
                val oldState = field
                field = newState
                stateListener?.onStateChange(newState, oldState)
            }
        }

    override fun setOnErrorListener(listener: OnPresetPlayerErrorListener?) {
        errorListener = listener
    }

    override fun setOnStateListener(listener: OnPresetPlayerStateChangeListener?) {
        stateListener = listener
    }

    override val service: MusicServiceType = MusicServiceType.Amazon

    init {
        // While the network is lost, player errors only pause into buffering until it returns
        player.setOnErrorListener { t ->
            if (networkWasLost) {
                if (state == PlaybackState.PLAYING) {
                    player.pause()
                    state = PlaybackState.BUFFERING
                }
            } else {
                state = PlaybackState.ERROR
                errorListener?.onPlayerError(t)
            }
        }
        // Once the resolver settles a device conflict, playback resumes through play(), which
        // reports the resume event again.
        amazonService.conflictResolver.setOnConflictResolvedListener { play() }
    }

    override fun play() {
        start()
        // If the resume report fails with a device conflict, reportWithDeviceConflict pauses
        // playback right away.
        currentTrack?.resumeEvent(amazonService.eventReporter, player.currentPosition)?.also {
            it.reportWithDeviceConflict(currentTrack?.playbackEventCollector, true)
        }
    }

    private fun start() {
        currentPresetId = currentPlayablePreset?.id ?: currentPresetId
        player.start()
        state = PlaybackState.PLAYING
    }

    override fun pause() {
        player.pause()
        state = PlaybackState.PAUSED
        // Position is read after pausing, so the reported position matches where playback stopped.
        currentTrack?.pauseEvent(amazonService.eventReporter, player.currentPosition)?.report()
    }

    override fun stop() {
        player.stop()
        state = PlaybackState.STOPPED
    }

    override fun skip() {
        playNext(true)
    }

    override fun skipToPrevious() {
        Timber.d("Skip to previous")

        // Early in a track, the user goes back one track; later in it, the same track restarts
        // from its beginning as a user-forced start.
        if (player.currentPosition < player.maxSeekToPreviousPosition) {
            playPrevious()
        } else {
            playTrack(trackContainer.tracks[currentTrackPos], true)
        }
    }

    private fun playNext(forcedByUser: Boolean) {
        if (playNextDisposable?.isDisposed == false) {
            return
        }
        // The finish event must be sent before currentTrackPos changes, because currentTrack is
        // derived from that index.
        currentTrack?.trackFinishEvent(amazonService.eventReporter, player.currentPosition, forcedByUser)?.report()
        if (isSkipAvailable()) {
            currentTrackPos++
            currentTrack?.let { playTrack(it, forcedByUser) }
        } else if (isNextChunkAvailable()) {
            // The container is exhausted, but the server offered a continuation, so the next chunk
            // is loaded asynchronously.
            skipFromNextChunk(forcedByUser)
        } else {
            // No further track and no further chunk, so playback ends in PLAYBACK_COMPLETED.
            player.stop()
            state = PlaybackState.PLAYBACK_COMPLETED
        }
    }

    private fun playPrevious() {
        if (playNextDisposable?.isDisposed == false) {
            return
        }
        currentTrack?.trackFinishEvent(amazonService.eventReporter, player.currentPosition, true)?.report()
        // At the first track, only the finish event above is sent and the position stays 0.
        if (currentTrackPos > 0) {
            currentTrackPos--
            currentTrack?.let { playTrack(it, true) }
        }
    }

    private fun skipFromNextChunk(forcedByUser: Boolean) {
        trackContainer.nextTrackPointUri?.let { uri ->
            playNextDisposable = updateTrackContainer(uri)
                .doOnSubscribe {
                    // Clearing the pointer on subscribe ensures that the same chunk URI is
                    // requested only once.
                    trackContainer.nextTrackPointUri = null
                }
                .applyBackgroundTaskSchedulers()
                .subscribe({
                    // The chunk replaces the track list, so the index starts again at its first
                    // entry.
                    currentTrackPos = 0
                    playFirstTrack(forcedByUser)
                }, {
                    state = PlaybackState.ERROR
                })
        }
    }

    override fun seekTo(position: Long) {
        player.seekTo(position.toInt())
    }

    override fun release() {
        // The conflict resolver is released before the player, and RELEASED is announced last.
        amazonService.conflictResolver.release()
        player.release()
        state = PlaybackState.RELEASED
    }

    override fun reset() {
        // Only the container and index are cleared. State and currentPresetId are kept, and
        // metadata falls back to its empty value.
        trackContainer = TrackContainer()
        currentTrackPos = 0
    }

    private fun playTrack(track: AZTrack, forcedByUser: Boolean) {
        // BUFFERING is set before any branch. Restricted or explicit tracks therefore pass through
        // it while playNext(false) moves on automatically.
        state = PlaybackState.BUFFERING

        if (track.audio?.uri.isNullOrEmpty()) {
            Timber.d("Track is restricted ${track.errorReport}")
            playNext(false)
        } else if (track.isExplicit && userPrefs.isBlockExplicit) {
            Timber.d("Track is explicit ${track.audio?.uri}")
            playNext(false)
        } else {
            // Stored in playNextDisposable so that skips are ignored until the expiry check
            // finishes.
            playNextDisposable = checkTrackExpire(track)
                .observeOnMainThread()
                .subscribe({
                    // A refreshed track can come back without an audio URI, so it is checked again
                    // here.
                    val uri = it.audio?.uri
                    if (uri == null) {
                        Timber.d("Track is restricted ${it.errorReport}")
                        playNext(false)
                    } else {
                        playTrack(uri)
                        it.trackStartEvent(amazonService.eventReporter, forcedByUser)?.let { event ->
                            event.reportWithDeviceConflict(
                                it.playbackEventCollector,
                                forcedByUser
                            )
                        }
                    }
                }, {
                    Timber.d("Check track expire failed")
                    state = PlaybackState.ERROR
                })
        }
    }

    /**
     * Success is ignored. Only an ANError flagged as a device conflict, and carrying an
     * extractable error report, leads to onDeviceConflict; all other failures are dropped.
     */
    private fun Completable.reportWithDeviceConflict(
        playbackEventCollector: String?,
        forcedByUser: Boolean
    ) {
        applyBackgroundTaskSchedulers()
            .subscribe(Action { },
                { throwable ->
                    if (throwable is ANError && throwable.isDeviceConflict) {
                        throwable.extractErrorReport()
                            ?.let { onDeviceConflict(it, playbackEventCollector, forcedByUser) }
                    }
                })
    }

    private fun onDeviceConflict(
        e: GeneralErrorReport,
        playbackEventCollector: String?,
        forcedByUser: Boolean
    ) {
        Timber.d("Device streaming conflict. Pause playback.")
        // Playback is always paused. The resolver is involved only when the track has an event
        // collector to pass on.
        pause()
        if (playbackEventCollector != null) {
            amazonService.conflictResolver.onDeviceConflict(
                e,
                playbackEventCollector,
                forcedByUser
            )
        }
    }

    private fun playTrack(uri: String) {
        // Playback starts only from the data-source callback, after the URI has been set.
        player.setDataSource(uri) {
            Timber.d("data source set")
            start()
        }
        // Registered again for every track. A natural end advances as an automatic, not
        // user-forced, move.
        player.setOnCompletionListener {
            playNext(false)
        }
        player.prepareAsync()
    }

    /**
     * An expired track is refreshed by fetching the current track pointer again and taking the
     * entry at currentTrackPos from the result. A track that has not expired is returned
     * unchanged.
     */
    private fun checkTrackExpire(track: AZTrack): Single<AZTrack> =
        if (track.isExpired) {
            Timber.d("Track has expired")
            updateTrackContainer(trackContainer.currentTrackPointUri)
                .map { it.tracks[currentTrackPos] }
                .subscribeOn(Schedulers.io())
        } else {
            Single.just(track)
        }

    /**
     * The fetched container replaces trackContainer only when it is playable. An unplayable result
     * is still emitted, so callers can inspect its error reports.
     */
    private fun updateTrackContainer(uri: String): Single<TrackContainer> =
        amazonService.api.getTracks(uri)
            .doOnSuccess {
                Timber.d("TrackContainer updated success. isPlayable = ${it.isPlayable}")
                if (it.isPlayable) {
                    trackContainer = it
                }
            }
            .doOnError {
                Timber.e(it, "TrackContainer update failed")
            }

    override fun playPreset(preset: Preset, byMagicButton: Boolean) {
        Timber.d("play preset ${preset.uri}")
        currentTrackPos = 0
        currentPresetId = preset.id
        // Read before BUFFERING is set. It is false only when the previous playback had completed,
        // so moving to a new preset from there counts as automatic.
        val forcedByUser = state != PlaybackState.PLAYBACK_COMPLETED
        state = PlaybackState.BUFFERING
        updateTrackContainer(preset.uri)
            .applyBackgroundTaskSchedulers()
            .subscribe({
                when {
                    // Every track is explicit and the user blocks explicit content, so nothing can
                    // play and playback is marked completed.
                    it.allSongsAreExplicit && userPrefs.isBlockExplicit -> {
                        // don't play
                        state = PlaybackState.PLAYBACK_COMPLETED
                    }
                    it.isPlayable -> {
                        currentPlayablePreset = preset
                        playFirstTrack(forcedByUser)
                    }
                    else -> {
                        // The error report passed on comes from the first track that has one.
                        onUnplayablePreset(
                            preset,
                            byMagicButton,
                            it.tracks.first { track -> track.errorReport != null }.errorReport
                        )
                    }
                }
            }, {
                // An HTTP 409 (conflict) reply is treated as an unplayable preset and its error
                // report is forwarded. Any other failure becomes ERROR.
                if (it is ANError && it.errorCode == HttpURLConnection.HTTP_CONFLICT) {
                    onUnplayablePreset(preset, byMagicButton, it.extractErrorReport())
                } else {
                    state = PlaybackState.ERROR
                }
            })
    }

    private fun onUnplayablePreset(
        preset: Preset,
        byMagicButton: Boolean,
        errorReport: GeneralErrorReport?
    ) {
        Timber.d("Preset is unplayable ${preset.uri}")
        // If a preset has played before, pausing keeps it resumable; otherwise the player is
        // stopped.
        if (currentPlayablePreset != null) {
            pause()
        } else {
            stop()
        }
        amazonService.onCantPlayPreset(preset, byMagicButton, errorReport)
    }

    private fun playFirstTrack(forcedByUser: Boolean) {
        // With an empty container, no event is reported and nothing is played.
        val track = trackContainer.tracks.firstOrNull()
        track?.selectPlayableEvent(amazonService.eventReporter)?.report()
        track?.let { playTrack(it, forcedByUser) }
    }

    companion object {
        /**
         * onErrorComplete swallows failures, so a failed report never reaches the player's state.
         */
        private fun Completable.report() {
            onErrorComplete().applyBackgroundTaskSchedulers().subscribe()
        }

        /**
         * The event builders below return null when the track has no event collector, and their
         * callers then send nothing.
         */
        private fun AZTrack.pauseEvent(
            eventReporter: PlaybackEventReporter,
            position: Long
        ): Completable? =
            playbackEventCollector?.let { eventReporter.pauseTrack(it, position) }

        private fun AZTrack.resumeEvent(
            eventReporter: PlaybackEventReporter,
            position: Long
        ): Completable? =
            playbackEventCollector?.let { eventReporter.resumeTrack(it, position) }

        private fun AZTrack.trackFinishEvent(
            eventReporter: PlaybackEventReporter,
            position: Long,
            forcedByUser: Boolean
        ): Completable? {
            val collector = playbackEventCollector ?: return null
            return when {
                // A user skip reports a user-advance stop; a natural end reports a normal track
                // finish.
                forcedByUser -> eventReporter.userAdvanceTrackStop(collector, position)
                else -> eventReporter.trackFinish(collector, position)
            }
        }

        private fun AZTrack.trackStartEvent(
            eventReporter: PlaybackEventReporter,
            forcedByUser: Boolean
        ): Completable? {
            val collector = playbackEventCollector ?: return null
            return when {
                // A user-forced start reports a user advance; otherwise it reports an
                // auto-advance.
                forcedByUser -> eventReporter.userAdvanceTrackStart(collector)
                else -> eventReporter.autoAdvanceTrack(collector)
            }
        }

        private fun AZTrack.selectPlayableEvent(eventReporter: PlaybackEventReporter): Completable? =
            playbackEventCollector?.let { eventReporter.userSelectPlayable(it) }
    }

    override fun setStereoVolume(left: Float, right: Float) {
        // Both channels get the quieter level: left 0.8 and right 0.5 give a volume of 0.5.
        player.setVolume(minOf(left, right))
    }

    /**
     * Built from the current track, with its index and the container size, so position 2 of a
     * 10-track chunk yields 2 and 10. With no current track it falls back to empty values.
     */
    override val metadata: MediaMetadata get() =
        currentTrack?.let {
            MediaMetadata(
                currentPresetId,
                it.title,
                it.artist,
                it.duration.toLong(),
                it.image,
                currentTrackPos,
                trackContainer.tracks.size,
                true
            )
        } ?: MediaMetadata("", "", "", 0L, "", 0, 0)

    /**
     * Always true for this player, as is requireFocus below.
     */
    override val canPlayNextPreset: Boolean = true
    override fun requireFocus(): Boolean = true
}
