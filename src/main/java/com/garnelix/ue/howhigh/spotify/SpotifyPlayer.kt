/*
 * Adapts the Spotify app remote to the preset player interface by sending playback commands
 * through the remote that SpotifyService holds, and by turning the remote's player-state events
 * into PlaybackState changes reported to a listener. Subscriptions to player state and player
 * context are made whenever a remote is available: at construction, after a MusicServiceReadyEvent
 * for Spotify, or after playPreset connects one. Each play or resume arms a three-second timer
 * that reconnects the remote and repeats the command if the state has not reached PLAYING by then.
 * release must be called to pause playback, drop the event-bus listener and cancel the
 * subscriptions.
 */
package com.garnelix.ue.howhigh.spotify

import com.garnelix.ue.centurion.applyLooperSchedulers
import com.garnelix.ue.centurion.observeOnMainThread
import com.garnelix.ue.howhigh.audio.IPresetPlayer
import com.garnelix.ue.howhigh.audio.OnPresetPlayerErrorListener
import com.garnelix.ue.howhigh.audio.OnPresetPlayerStateChangeListener
import com.garnelix.ue.howhigh.audio.OneTouchMusic
import com.garnelix.ue.howhigh.audio.PlaybackState
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.MusicServiceReadyEvent
import com.garnelix.ue.howhigh.logging.AppLog
import com.garnelix.ue.howhigh.model.MediaMetadata
import com.garnelix.ue.howhigh.model.MusicServiceType
import com.garnelix.ue.howhigh.model.Preset
import com.spotify.android.appremote.api.SpotifyAppRemote
import com.spotify.protocol.client.ErrorCallback
import com.spotify.protocol.client.Subscription
import com.spotify.protocol.types.PlayerContext
import com.spotify.protocol.types.PlayerState
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class SpotifyPlayer : IPresetPlayer, Subscription.EventCallback<PlayerState>,
        ErrorCallback {

    companion object {
        private const val SECOND_IN_MILLS = 1000L
    }

    override var state: PlaybackState = PlaybackState.STARTED
        set(value) {
            AppLog.d(this, "State changed from $state to $value")
            // The old value has to be read before the field is assigned, or the listener would get
            // the new state twice; the listener is called on every assignment, even when the value
            // does not change.
            val lastState = state
            field = value
            stateListener?.onStateChange(state, lastState)
        }
    override val service: MusicServiceType
        get() = MusicServiceType.Spotify

    /**
     * Prefers the latest track data, then builds an entry from the current preset with zero
     * position, then falls back to empty strings and zeros, so this never returns null.
     */
    override val metadata: MediaMetadata
        get() = currentMetadata
                ?: currentPreset?.let { MediaMetadata(it.id, it.name, "", it.imageURL,
                                                      0, currentPreset?.tracksCount ?: 0) }
                ?: MediaMetadata("", "", "", "", 0, 0)

    private var playerStateSubscription: Subscription<PlayerState>? = null
    private var playerContextSubscription: Subscription<PlayerContext>? = null
    /**
     * The pending retry timer; pause, skip, stop and unsubscribe dispose it so a retry cannot
     * restart music the user just halted.
     */
    private var reinitRemoteTimeout: Disposable? = null

    private lateinit var eventbusDisposable: Disposable

    private var currentPreset: Preset? = null
    private var currentMetadata: MediaMetadata? = null

    private var stateListener: OnPresetPlayerStateChangeListener? = null
    private var errorListener: OnPresetPlayerErrorListener? = null

    init {
        // Listens for the Spotify remote becoming ready so subscriptions can be made later; events
        // for other services are filtered out and stream errors are ignored.
        eventbusDisposable = AppEventBus.listen(MusicServiceReadyEvent::class.java)
                .observeOnMainThread()
                .filter { it.service == MusicServiceType.Spotify }
                .subscribe({
                               subscribeToLifecycle()
                           }, {})

        // If a remote is already connected, subscribe at once and turn shuffle off.
        SpotifyService.getRemote()?.let {
            subscribeToLifecycle()
            it.playerApi.setShuffle(false)
        }
    }

    override fun release() {
        AppLog.d(this, "Release")
        // Pauses before tearing down, since afterwards no subscription reports the resulting
        // state.
        SpotifyService.getRemote()?.playerApi?.pause()
        eventbusDisposable.dispose()
        unsubscribeToLifecycle()
    }

    override fun reset() {
        AppLog.d(this, "Reset")
    }

    override fun requireFocus(): Boolean = false

    override fun play() {
        AppLog.d(this, "Play")
        SpotifyService.getRemote()?.let { spotifyAppRemote ->
            spotifyAppRemote.playerApi.resume()
            // If playback has not started three seconds after resuming, the retry resumes again on
            // the reconnected remote.
            reinitRemoteIfPlayingNotStarted {
                SpotifyService.getRemote()?.playerApi?.resume()
            }
        }
    }

    override fun pause() {
        AppLog.d(this, "Pause")
        reinitRemoteTimeout?.dispose()
        SpotifyService.getRemote()?.playerApi?.pause()
    }

    override fun skip() {
        AppLog.d(this, "Skip")
        reinitRemoteTimeout?.dispose()
        // SKIPPING makes the next unpaused player event report TRACK_COMPLETED before PLAYING.
        state = PlaybackState.SKIPPING
        SpotifyService.getRemote()?.playerApi?.skipNext()
    }

    override fun stop() {
        AppLog.d(this, "Stop")
        // STOPPED is set before pausing, and onEvent ignores events while STOPPED, so the pause
        // event does not turn it into PAUSED.
        state = PlaybackState.STOPPED
        reinitRemoteTimeout?.dispose()
        SpotifyService.getRemote()?.playerApi?.pause()
    }

    override fun playPreset(preset: Preset) {
        AppLog.d(this, "Play preset $preset")
        this.currentPreset = preset
        // Leaving STARTED is what lets onEvent begin reporting state changes.
        state = PlaybackState.BUFFERING

        // With no remote, connect first; on success subscribe and then play the URI, and on
        // failure report ERROR.
        if (SpotifyService.getRemote() == null) {
            SpotifyService.initRemote()
                    .applyLooperSchedulers()
                    .subscribe({
                                   subscribeToLifecycle()
                                   playPreset(preset.uri)
                               }, {
                                   state = PlaybackState.ERROR
                               })
        } else {
            playPreset(preset.uri)
        }

    }

    fun playPreset(uri: String) {
        SpotifyService.getRemote()?.let { spotifyAppRemote ->
            spotifyAppRemote.connectApi.connectSwitchToLocalDevice()
            spotifyAppRemote.playerApi.play(uri)
            reinitRemoteIfPlayingNotStarted {
                SpotifyService.getRemote()?.playerApi?.play(uri)
            }
        }
    }

    // If playback hasn't started after three seconds, reconnects the remote and retries the action
    private fun reinitRemoteIfPlayingNotStarted(action: () -> Unit) {
        // Only one retry timer exists at a time; a new play command replaces the old timer.
        reinitRemoteTimeout?.dispose()
        reinitRemoteTimeout = Completable.timer(
                SECOND_IN_MILLS * 3,
                TimeUnit.MILLISECONDS)
                .applyLooperSchedulers()
                .subscribe(Action {
                    // The state is checked when the timer fires: if it is PLAYING nothing happens;
                    // otherwise subscriptions are cancelled, the remote is reinitialised and the
                    // action runs again, with a reconnect failure only logged.
                    if (state != PlaybackState.PLAYING) {
                        unsubscribeToLifecycle()
                        SpotifyService.reInitRemote()
                                .subscribe({
                                               action.invoke()
                                           }, { e ->
                                               AppLog.e(this@SpotifyPlayer, "Reinit remote spotify error", e)
                                           })
                    }
                }, Consumer {})
    }

    override fun setOnErrorListener(listener: OnPresetPlayerErrorListener?) {
        errorListener = listener
    }

    override fun setOnStateListener(listener: OnPresetPlayerStateChangeListener?) {
        stateListener = listener
    }

    /**
     * Only logs; the volume is not changed.
     */
    override fun setStereoVolume(left: Float, right: Float) {
        AppLog.d(this, "Set volume left:$left right:$right")
    }

    private fun subscribeToLifecycle() {
        AppLog.d(this, "Subscribe to remote Spotify")
        SpotifyService.getRemote()?.let { spotifyAppRemote ->
            playerStateSubscription?.cancel()
            playerStateSubscription = spotifyAppRemote.playerApi
                    .subscribeToPlayerState()
                    .setEventCallback(this)
                    .setErrorCallback(this) as Subscription<PlayerState>

            playerContextSubscription?.cancel()
            playerContextSubscription = spotifyAppRemote.playerApi
                    .subscribeToPlayerContext()
                    ?.setEventCallback { playerContext: PlayerContext ->
                        if (playerContext.uri != currentPreset?.uri) {
                            currentPreset = OneTouchMusic.presetList.find {
                                it.service == MusicServiceType.Spotify &&
                                        playerContext.uri.contains(it.uri)
                            }
                            currentPreset?.let {
                                // Updates only the id of metadata already built; if no track event
                                // has arrived yet, nothing is updated.
                                currentMetadata?.id = it.id
                            }
                        }
                    }
        }
    }

    private fun unsubscribeToLifecycle() {
        AppLog.d(this, "Unsubscribe from remote Spotify")
        playerStateSubscription?.cancel()
        playerContextSubscription?.cancel()
        reinitRemoteTimeout?.dispose()
    }

    override fun onEvent(newState: PlayerState) {
        // The metadata id is the preset id when a preset is known, otherwise the track URI.
        newState.track?.let { track ->
            currentMetadata = MediaMetadata(currentPreset?.id ?: track.uri,
                                            track.name,
                                            track.artist.name,
                                            currentPreset?.imageURL ?: "",
                                            newState.playbackPosition.toInt(),
                                            currentPreset?.tracksCount ?: 0)
        }
        when {
            // In STARTED or STOPPED only the metadata is refreshed and no state is reported.
            state == PlaybackState.STARTED -> return
            state == PlaybackState.STOPPED -> return
            newState.isPaused -> state = PlaybackState.PAUSED
            else -> {
                // For example, an unpaused event while PLAYING sends TRACK_COMPLETED and then
                // PLAYING, which is two listener calls; from BUFFERING or PAUSED it goes straight
                // to PLAYING.
                if (state == PlaybackState.PLAYING || state == PlaybackState.SKIPPING) {
                    state = PlaybackState.TRACK_COMPLETED
                }
                state = PlaybackState.PLAYING
            }
        }
    }

    override fun onError(throwable: Throwable?) {
        state = PlaybackState.ERROR
        // The throwable may be null, and it is wrapped in an Exception for the listener after
        // ERROR has been reported.
        errorListener?.onPlayerError(Exception(throwable))
    }
}
