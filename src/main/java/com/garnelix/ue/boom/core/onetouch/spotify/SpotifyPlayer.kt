/*
 * Controls Spotify playback for presets through the SpotifyAppRemote held by SpotifyService and
 * turns the remote's events into PlaybackState changes for a listener. Commands go straight to the
 * remote's player API. After a play request, a timer checks whether playback started, and if not
 * it either re-initialises the remote and retries or reports the preset as unplayable.
 * Player-state events reach onEvent and player-context events reach a lambda, which update
 * metadata, the current preset and state. subscribeToLifecycle must run once a remote exists, from
 * init or from the ready signal, and release tears it down.
 */
package com.garnelix.ue.boom.core.onetouch.spotify

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.common.model.MediaMetadata
import com.garnelix.ue.boom.core.onetouch.common.model.PlaybackState
import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.common.player.IPresetPlayer
import com.garnelix.ue.boom.core.onetouch.common.player.OnPresetPlayerErrorListener
import com.garnelix.ue.boom.core.onetouch.common.player.OnPresetPlayerStateChangeListener
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.applyLooperSchedulers
import com.spotify.android.appremote.api.SpotifyAppRemote
import com.spotify.protocol.client.ErrorCallback
import com.spotify.protocol.client.Subscription
import com.spotify.protocol.error.SpotifyAppRemoteException
import com.spotify.protocol.types.PlayerContext
import com.spotify.protocol.types.PlayerState
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * The class is itself the player-state event callback and error callback, so the SDK calls onEvent
 * and onError on this instance.
 */
class SpotifyPlayer(
    val deviceManager: DeviceManager,
    private val oneTouchMusic: OneTouchMusic,
    private val spotifyService: SpotifyService
) : IPresetPlayer,
    Subscription.EventCallback<PlayerState>, ErrorCallback {

    /**
     * Subscription to the remote-ready signal made in init; only release disposes it, so lifecycle
     * resubscription survives unsubscribeToLifecycle.
     */
    private val eventbusDisposable: Disposable

    override var currentPresetId = ""
    /**
     * Every assignment notifies the listener with (new, old), even when the value is unchanged;
     * for example skip while PLAYING reports (SKIPPING, PLAYING).
     */
    override var state: PlaybackState = PlaybackState.STARTED
        set(value) {
            Timber.d("Spotify state changed from $field to $value")

            val oldState = field
            field = value
            stateListener?.onStateChange(field, oldState)
        }
    private var stateListener: OnPresetPlayerStateChangeListener? = null
    private var errorListener: OnPresetPlayerErrorListener? = null
    private var currentPreset: Preset? = null
    /**
     * Last state from onEvent. Remote errors reset it to null, and a null value at the start check
     * counts as a failed remote.
     */
    private var spotifyPlaybackState: PlayerState? = null
    private var currentMetadata: MediaMetadata? = null
    /**
     * Pending start check from doOnPlayingNotStarted; commands that stop or replace playback
     * dispose it so a stale check can't fire.
     */
    private var reinitRemoteTimeout: Disposable? = null
    private var remoteErrorListener: Disposable? = null

    private var playerStateSubscription: Subscription<PlayerState>? = null
    private var playerContextSubscription: Subscription<PlayerContext>? = null
    var addPresetEventListener: Disposable? = null

    override val currentPosition: Long
        get() {
            return spotifyPlaybackState?.playbackPosition ?: 0
        }

    override val service: MusicServiceType
        get() = MusicServiceType.Spotify

    override val canPlayNextPreset: Boolean
        get() {
            // Also true when no player context is known, since null differs from "advertisement".
            return spotifyService.playerContext?.type != "advertisement"
        }

    override val metadata: MediaMetadata
        get() {
            // Fallback order is the last track event's metadata, then metadata built from the
            // current preset (duration from the last state, or -1), then an empty placeholder.
            return currentMetadata ?: currentPreset?.let {
                MediaMetadata(
                    id = it.id,
                    title = it.name,
                    artist = "",
                    trackDuration = spotifyPlaybackState?.track?.duration ?: -1,
                    imageURL = it.imageURL,
                    trackNumber = 0,
                    trackCount = it.tracksCount
                )
            } ?: MediaMetadata(
                id = "",
                title = "",
                artist = "",
                trackDuration = -1,
                imageURL = "",
                trackNumber = 0,
                trackCount = 0
            )
        }

    init {
        // Only true emissions resubscribe; errors are swallowed by the empty handler.
        eventbusDisposable = spotifyService.onRemoteClientReady
            .filter { it }
            .subscribe({ subscribeToLifecycle() }, {})

        // Shuffle is turned off only here, when a remote already exists at construction, not on
        // the ready-signal path.
        spotifyService.remote?.let {
            subscribeToLifecycle()
            it.playerApi.setShuffle(false)
        }
    }

    override fun release() {
        runCatching { reinitRemoteTimeout?.dispose() }
        Timber.d("Release")
        eventbusDisposable.dispose()
        unsubscribeToLifecycle()

        // Set last, so the listener learns of RELEASED after all subscriptions are gone.
        state = PlaybackState.RELEASED
    }

    override fun reset() {
        Timber.d("Reset")
    }

    override fun play() {
        Timber.d("Play")
        spotifyService.remote?.playerApi?.resume()
        // If no player state has arrived within the 3-second check, the remote is re-initialised
        // and resume is sent again.
        doOnPlayingNotStarted(onRemoteFailed = {
            handleRemoteFails { spotifyService.remote?.playerApi?.resume() }
        })
    }

    override fun pause() {
        Timber.d("Pause")
        // Cancelling the start check keeps a deliberate pause from being judged a failed start.
        reinitRemoteTimeout?.dispose()

        spotifyService.remote?.playerApi?.pause()
    }

    override fun skip() {
        Timber.d("Skip")

        reinitRemoteTimeout?.dispose()

        // Set before the command so the next unpaused event turns SKIPPING into TRACK_COMPLETED
        // and then PLAYING.
        state = PlaybackState.SKIPPING
        spotifyService.remote?.playerApi?.skipNext()
    }

    override fun skipToPrevious() {
        Timber.d("Skip to previous")

        reinitRemoteTimeout?.dispose()

        state = PlaybackState.SKIPPING_TO_PREVIOUS
        spotifyService.remote?.playerApi?.skipPrevious()
    }

    override fun stop() {
        Timber.d("Stop")

        // STOPPED makes onEvent ignore all later remote events until another command changes
        // state.
        state = PlaybackState.STOPPED
        reinitRemoteTimeout?.dispose()
        spotifyService.remote?.playerApi?.pause()
    }

    override fun seekTo(position: Long) {
        Timber.d("Seek to ${position}")

        spotifyService.remote?.playerApi?.seekTo(position)
    }

    override fun playPreset(preset: Preset, byMagicButton: Boolean) {
        Timber.d("Play preset $preset")

        // BUFFERING is what lets the start check classify a stalled start as an unplayable preset.
        state = PlaybackState.BUFFERING

        if (spotifyService.remote == null) {
            // With no remote, a session is opened on a background scheduler; success subscribes
            // and plays, failure sets ERROR.
            spotifyService.initSession().applyBackgroundTaskSchedulers()
                .subscribe({
                    subscribeToLifecycle()
                    spotifyService.remote?.let { playPreset(it, preset, byMagicButton) }
                }, { state = PlaybackState.ERROR })
            return
        } else {
            val rm = spotifyService.remote ?: return
            playPreset(rm, preset, byMagicButton)
        }
    }

    private fun playPreset(remote: SpotifyAppRemote, preset: Preset, byMagicButton: Boolean) {
        // Playback is switched to the local device before the preset URI is played.
        remote.connectApi.connectSwitchToLocalDevice()
        remote.playerApi.play(preset.uri)
        doOnPlayingNotStarted(onRemoteFailed = {
            handleRemoteFails { remote.playerApi?.play(preset.uri) }
        }, onUnplayablePreset = {
            handleUnplayablePreset(preset, byMagicButton)
        })
    }

    /**
     * After delaySec, if state isn't PLAYING: no player state at all means the remote failed;
     * otherwise, still BUFFERING with a handler given means the preset is unplayable. A paused
     * event meanwhile sets PAUSED, so neither branch runs.
     */
    private fun doOnPlayingNotStarted(
        delaySec: Int = 3,
        onRemoteFailed: () -> Unit,
        onUnplayablePreset: (() -> Unit)? = null
    ) {
        reinitRemoteTimeout?.dispose()
        // The default 3 seconds becomes 3 * 1000 = 3000 ms; any earlier pending check is disposed
        // first, so only one runs.
        reinitRemoteTimeout = Completable.timer(delaySec * SECOND_IN_MILLS, TimeUnit.MILLISECONDS)
            .onErrorComplete()
            .applyLooperSchedulers()
            .subscribe {
                if (state != PlaybackState.PLAYING) {
                    when {
                        spotifyPlaybackState == null -> onRemoteFailed()

                        state == PlaybackState.BUFFERING
                                && onUnplayablePreset != null
                        -> onUnplayablePreset()
                    }
                }
            }
    }

    private fun handleUnplayablePreset(
        preset: Preset,
        byMagicButton: Boolean
    ) {
        Timber.d("Playlist unplayable . Play voice prompt")

        // Clearing the preset makes any later context URI count as new; pause also cancels the
        // start check.
        currentPreset = null
        pause()
        spotifyService.onCantPlayPreset(preset, byMagicButton)
    }

    private fun handleRemoteFails(action: () -> Unit) {
        // Old subscriptions are dropped before re-initialising; the retried action runs only if
        // re-initialisation succeeds, and failures are only logged.
        unsubscribeToLifecycle()
        spotifyService.reInitRemote()
            .subscribe({ action() }, { Timber.e(it, "Reinit remote spotify error") })
    }

    override fun setOnErrorListener(listener: OnPresetPlayerErrorListener?) {
        errorListener = listener
    }

    override fun setOnStateListener(listener: OnPresetPlayerStateChangeListener?) {
        stateListener = listener
    }

    override fun setStereoVolume(left: Float, right: Float) {
        Timber.d("Set volume left:$left right:$right")
    }

    override fun requireFocus(): Boolean {
        return false
    }

    override fun onNetworkAvailable() {

    }

    override fun onNetworkLost() {

    }

    private fun subscribeToLifecycle() {
        Timber.d("Subscribe to remote Spotify")

        // Previous subscriptions are cancelled before replacement, so repeated calls don't stack
        // callbacks.
        spotifyService.remote?.let { remote ->
            playerStateSubscription?.cancel()
            playerStateSubscription =
                remote.playerApi
                    .subscribeToPlayerState()
                    .setEventCallback(this)
                    .setErrorCallback(this) as Subscription<PlayerState>

            playerContextSubscription?.cancel()
            playerContextSubscription =
                remote.playerApi
                    .subscribeToPlayerContext()
                    .setEventCallback { context ->
                        if (context.uri.isNullOrBlank()) return@setEventCallback

                        val playbackURI =
                            spotifyService.getPlaybackURI(context, spotifyService.playerState)

                        // Only a URI different from the current preset's counts as a new start;
                        // the preset is then looked up among stored Spotify presets by comparing
                        // the context URI, and becomes null if none matches.
                        if (playbackURI != currentPreset?.uri) {
                            onNewPresetStartPlaying(playbackURI)

                            currentPreset = oneTouchMusic.presetList.firstOrNull {
                                it.serviceType == MusicServiceType.Spotify
                                        && spotifyService.compareUri(context.uri, it.uri)
                            }
                        }
                    }
        }

        remoteErrorListener?.dispose()
        remoteErrorListener = spotifyService.observeRemoteErrors
            .subscribe {
                // Clearing the player state makes the next start check treat the remote as failed;
                // SDK exceptions map to PAUSED and anything else to ERROR.
                spotifyPlaybackState = null

                state = when (it) {
                    is SpotifyAppRemoteException -> PlaybackState.PAUSED
                    else -> PlaybackState.ERROR
                }
            }

        addPresetEventListener?.dispose()
        // Preset-added events take the same path as a newly started context.
        addPresetEventListener = spotifyService.presetAddedListener
            .subscribe { onNewPresetStartPlaying(it.preset.id) }


    }

    private fun onNewPresetStartPlaying(presetUri: String) {
        // Only a player state known to be unpaused promotes the preset to current and sets
        // PLAYING; with no state received yet, nothing changes.
        currentMetadata?.id = presetUri
        if (spotifyPlaybackState?.isPaused == false) {
            currentPresetId = presetUri
            state = PlaybackState.PLAYING
        }
    }

    /**
     * eventbusDisposable is left alone, so the ready signal can still resubscribe after this.
     */
    private fun unsubscribeToLifecycle() {
        Timber.d("Unsubscribe from remote Spotify")

        playerStateSubscription?.cancel()
        playerContextSubscription?.cancel()
        reinitRemoteTimeout?.dispose()
        addPresetEventListener?.dispose()
        remoteErrorListener?.dispose()
    }

    override fun onEvent(newState: PlayerState) {
        // The state is stored before the checks, so currentPosition and the start check see it
        // even when the event is ignored.
        spotifyPlaybackState = newState

        val track = newState.track

        if (track != null) {
            currentMetadata = MediaMetadata(
                id = currentPreset?.id ?: spotifyService.currentlyPlayingURI ?: track.uri,
                title = track.name ?: "",
                artist = track.artist?.name ?: "",
                trackDuration = track.duration,
                imageURL = currentPreset?.imageURL ?: "",
                trackNumber = newState.playbackPosition.toInt(),
                trackCount = currentPreset?.tracksCount ?: -1,
                skipEnabled = newState.playbackRestrictions.canSkipNext
            )
        }

        // From STARTED, only an unpaused event with a track counts; in STOPPED or ERROR, events
        // never change state. Example: in SKIPPING, an unpaused event reports TRACK_COMPLETED,
        // then PLAYING.
        if ((this.state != PlaybackState.STARTED || (!newState.isPaused && track != null))
            && this.state != PlaybackState.STOPPED
            && this.state != PlaybackState.ERROR
        ) {
            if (newState.isPaused) {
                this.state = PlaybackState.PAUSED
                return
            }
            // An unpaused event while playing or skipping is taken as the previous track's end.
            if (this.state == PlaybackState.PLAYING
                || this.state == PlaybackState.SKIPPING
            ) {
                this.state = PlaybackState.TRACK_COMPLETED
            }

            // Falls back to the service's playing URI, then an empty string, when no preset is
            // matched.
            currentPresetId = currentPreset?.uri ?: spotifyService.currentlyPlayingURI ?: ""
            this.state = PlaybackState.PLAYING
        }
    }

    override fun onError(err: Throwable?) {
        Timber.d("Spotify error: $err")

        state = PlaybackState.ERROR
        // The SDK error may be null; it is wrapped so listeners always receive an Exception.
        errorListener?.onPlayerError(Exception(err))
    }

    companion object {
        private const val SECOND_IN_MILLS = 1000L
    }
}
