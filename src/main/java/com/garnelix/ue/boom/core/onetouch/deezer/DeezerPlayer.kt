/*
 * Adapts the Deezer SDK players to the app's IPresetPlayer interface. It holds one PlayerWrapper
 * at a time, and playPreset replaces it through switchPlayer with a wrapper of the kind the preset
 * needs. switchPlayer releases the old wrapper and, when it builds a new one, attaches the three
 * converter listeners to it, plus the radio listener for a RadioPlayer. SDK state, error and radio
 * events pass through those converters into the state property, whose setter forwards each real
 * change to the state listener. Errors reach the error listener unless the network has been
 * reported lost.
 */
package com.garnelix.ue.boom.core.onetouch.deezer

import android.app.Application

import com.deezer.sdk.model.PlayableEntity
import com.deezer.sdk.player.AbstractTrackListPlayer
import com.deezer.sdk.player.AlbumPlayer
import com.deezer.sdk.player.ArtistRadioPlayer
import com.deezer.sdk.player.PlayerWrapper
import com.deezer.sdk.player.PlaylistPlayer
import com.deezer.sdk.player.PodcastPlayer
import com.deezer.sdk.player.RadioPlayer
import com.deezer.sdk.player.event.OnBufferErrorListener
import com.deezer.sdk.player.event.OnPlayerErrorListener
import com.deezer.sdk.player.event.OnPlayerStateChangeListener
import com.deezer.sdk.player.event.PlayerState
import com.deezer.sdk.player.event.RadioPlayerListener
import com.deezer.sdk.player.networkcheck.NetworkStateChecker
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.model.MediaMetadata
import com.garnelix.ue.boom.core.onetouch.common.model.PlaybackState
import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.common.model.PresetType
import com.garnelix.ue.boom.core.onetouch.common.player.IPresetPlayer
import com.garnelix.ue.boom.core.onetouch.common.player.OnPresetPlayerErrorListener
import com.garnelix.ue.boom.core.onetouch.common.player.OnPresetPlayerStateChangeListener

import timber.log.Timber

class DeezerPlayer(
    private val app: Application,
    private val deezerService: DeezerService,
    private val networkStateChecker: NetworkStateChecker
) : IPresetPlayer {

    override val canPlayNextPreset = true

    override var currentPresetId: String = ""

    /**
     * onNetworkLost sets this, and only stateConvert clears it, once playback reaches PLAYING with
     * the network available. While it is true, player and buffer errors are logged but neither set
     * ERROR nor reach the error listener.
     */
    private var networkWasLost = false

    override fun onNetworkLost() {
        networkWasLost = true
    }

    override fun onNetworkAvailable() {
    }

    override fun requireFocus(): Boolean = true

    override fun getCurrentPosition(): Long = player.position

    /**
     * A value is stored and announced only when it differs from the current one, so setting
     * STOPPED twice notifies once. The listener receives the new state first, then the previous
     * one.
     */
    override var state: PlaybackState = PlaybackState.STARTED
        set(value) {
            if (value != field) {
                Timber.d("State changed from $state to $value")
                val prev = state
                field = value
                stateListener?.onStateChange(value, prev)
            }
        }

    override fun getService(): MusicServiceType = MusicServiceType.Deezer

    override fun release() {
        Timber.d("Release")
        releasePlayer()
    }

    override fun reset() {
        Timber.d("Reset")
        // Falls back to a playlist wrapper, the same kind that is built at construction, without
        // starting any preset.
        switchPlayer(PresetType.Playlist)
    }

    override fun play() {
        Timber.d("Play")
        // In any other SDK state, such as STOPPED or INITIALIZING, play is ignored.
        if (player.playerState == PlayerState.READY || player.playerState == PlayerState.PAUSED) {
            player.play()
        }
    }

    override fun pause() {
        Timber.d("Pause")
        player.pause()
    }

    override fun skip() {
        // On the last track, skipping ends playback. isLastTrackPlaying is also true for any
        // wrapper that is neither a track list nor a radio. PLAYBACK_COMPLETED is set before stop,
        // so stateConvert ignores the STOPPED event that follows.
        if (player.isLastTrackPlaying()) {
            Timber.d("Skip to end")
            state = PlaybackState.PLAYBACK_COMPLETED
            player.stop()
        } else {
            Timber.d("Skip")
            val oldState = state
            // SKIPPING is set before the skip so that a following STOPPED event is ignored and
            // onTooManySkipsException can tell a refused skip from an ended track. A paused
            // wrapper is resumed before it moves to the next track.
            state = PlaybackState.SKIPPING
            if (player.playerState == PlayerState.PAUSED) {
                player.play()
            }
            player.skipToNextTrack()
        }
    }

    private var currentPreset: Preset? = null

    override fun stop() {
        Timber.d("Stop")
        player.safeStop()
    }

    override fun playPreset(preset: Preset, byMagicButton: Boolean) {
        Timber.d("Play preset $preset")
        // Kept so getMetadata can report it and the radio listener can replay it.
        currentPreset = preset
        switchPlayer(preset.type)
        player.playPreset(preset)
    }

    private var errorListener: OnPresetPlayerErrorListener? = null
    override fun setOnErrorListener(listener: OnPresetPlayerErrorListener?) {
        this.errorListener = listener
    }

    private var stateListener: OnPresetPlayerStateChangeListener? = null

    override fun setOnStateListener(listener: OnPresetPlayerStateChangeListener?) {
        this.stateListener = listener
    }

    override fun setStereoVolume(left: Float, right: Float) {
        Timber.d("Set volume left:$left right:$right")
        player.setStereoVolume(left, right)
    }

    /**
     * Built here and given its listeners in init. init must stay below the converter properties,
     * because properties initialize in declaration order and the converters would still be null if
     * registered earlier.
     */
    private var player: PlayerWrapper = getPlayer(PresetType.Playlist)

    private fun switchPlayer(type: PresetType) {
        releasePlayer()

        // releasePlayer runs first in every case. A new wrapper is built when the old one reports
        // RELEASED or cannot play this preset type; otherwise the existing wrapper is kept.
        if (player.playerState == PlayerState.RELEASED || !player.isPresetSupported(type)) {
            Timber.d("Switch player to $type")
            val newPlayer = getPlayer(type)
            newPlayer.registerListeners()
            if (newPlayer is RadioPlayer) {
                newPlayer.addPlayerListener(radioPlayerListener)
            }
            player = newPlayer
        }
    }

    private fun getPlayer(type: PresetType): PlayerWrapper {
        // Chart shares PlaylistPlayer with Playlist, and Flow shares RadioPlayer with Radio.
        // isPresetSupported uses the same pairing, and playPreset tells Flow apart by the preset
        // type.
        return when (type) {
            PresetType.Playlist -> PlaylistPlayer(
                app,
                deezerService.connect,
                networkStateChecker
            )
            PresetType.Album -> AlbumPlayer(
                app,
                deezerService.connect,
                networkStateChecker
            )
            PresetType.Artist -> ArtistRadioPlayer(
                app,
                deezerService.connect,
                networkStateChecker
            )
            PresetType.Radio -> RadioPlayer(
                app,
                deezerService.connect,
                networkStateChecker
            )
            PresetType.Podcast -> PodcastPlayer(
                app,
                deezerService.connect,
                networkStateChecker
            )
            PresetType.Chart -> PlaylistPlayer(
                app,
                deezerService.connect,
                networkStateChecker
            )

            PresetType.Flow -> RadioPlayer(
                app,
                deezerService.connect,
                networkStateChecker
            )
        }
    }

    override fun getMetadata(): MediaMetadata {
        // Returns one of three shapes. A track-list wrapper with a current track reports that
        // track, its album image (falling back to the preset image) and its queue position and
        // size. A track-list wrapper with no current track reports the preset name with queue
        // length 0. Any other wrapper uses queue length -1. Before any preset is played, a
        // placeholder is returned with empty strings, duration -1, position 0 and length 1.
        return currentPreset?.let { preset ->
            if (player is AbstractTrackListPlayer) {
                val currentTrack = (player as AbstractTrackListPlayer).currentTrack
                if (currentTrack != null) {
                    MediaMetadata(
                        id = preset.id,
                        title = currentTrack.title,
                        subtitle = currentTrack.artist.name,
                        duration = player.trackDuration,
                        imageURL = currentTrack.album?.mediumImageUrl
                            ?: preset.imageURL,
                        positionOfPresetInQueue = currentTrack.trackPosition,
                        presetQueueLength = (player as AbstractTrackListPlayer).tracks.size
                    )
                } else {
                    MediaMetadata(
                        id = preset.id,
                        title = preset.name,
                        subtitle = "",
                        duration = player.trackDuration,
                        imageURL = preset.imageURL,
                        positionOfPresetInQueue = 0,
                        presetQueueLength = 0
                    )
                }
            } else {
                MediaMetadata(
                    id = preset.id,
                    title = preset.name,
                    subtitle = "",
                    duration = player.trackDuration,
                    imageURL = preset.imageURL,
                    positionOfPresetInQueue = 0,
                    presetQueueLength = -1
                )
            }
        } ?: MediaMetadata("", "", "", -1, "", 0, 1)
    }

    private fun PlayerState.toPresetPlayerState(): PlaybackState {
        return when (this) {
            PlayerState.STARTED -> PlaybackState.STARTED
            PlayerState.INITIALIZING -> PlaybackState.BUFFERING
            PlayerState.READY -> PlaybackState.BUFFERING
            PlayerState.PLAYING -> PlaybackState.PLAYING
            PlayerState.PAUSED -> PlaybackState.PAUSED
            // The SDK's end-of-playback event becomes PLAYBACK_COMPLETED only on the last track;
            // otherwise it becomes TRACK_COMPLETED, which the radio listener checks for.
            PlayerState.PLAYBACK_COMPLETED ->
                if (player.isLastTrackPlaying()) PlaybackState.PLAYBACK_COMPLETED else PlaybackState.TRACK_COMPLETED
            PlayerState.WAITING_FOR_DATA -> PlaybackState.BUFFERING
            PlayerState.STOPPED -> PlaybackState.STOPPED
            PlayerState.RELEASED -> PlaybackState.RELEASED
        }
    }

    /**
     * Listeners are detached before the stop and release, so callbacks raised by that teardown are
     * not converted into this player's state. Any exception is swallowed so that switching can
     * continue.
     */
    private fun releasePlayer() {
        try {
            player.removeOnPlayerErrorListener(playerErrorConvert)
            player.removeOnBufferErrorListener(bufferingErrorConvert)
            player.removeOnPlayerStateChangeListener(stateConvert)

            if (player is RadioPlayer) {
                (player as RadioPlayer).removePlayerListener(radioPlayerListener)
            }
            player.safeRelease()
        } catch (t: Throwable) {
        }
    }

    private fun PlayerWrapper.registerListeners() {
        addOnPlayerErrorListener(playerErrorConvert)
        addOnBufferErrorListener(bufferingErrorConvert)
        addOnPlayerStateChangeListener(stateConvert)
    }

    private val stateConvert = object : OnPlayerStateChangeListener {
        override fun onPlayerStateChange(playerState: PlayerState, videoId: Long) {
            // A STOPPED event that arrives after skip has set SKIPPING or PLAYBACK_COMPLETED is
            // ignored, so a skip or a finished queue is not reported as a stop.
            if ((state == PlaybackState.SKIPPING || state == PlaybackState.PLAYBACK_COMPLETED) && playerState == PlayerState.STOPPED) {
                // A stop while skipping or after the last track keeps the current state
            } else {
                state = playerState.toPresetPlayerState()

                if (state == PlaybackState.PLAYING && networkStateChecker.isNetworkAvailable()) {
                    networkWasLost = false
                }
            }
        }
    }

    private val playerErrorConvert = object : OnPlayerErrorListener {
        override fun onPlayerError(exception: Exception, videoId: Long) {
            if (!networkWasLost) {
                Timber.w(exception, "Player error")
                state = PlaybackState.ERROR
                errorListener?.onPlayerError(exception)
            } else {
                Timber.d(exception, "Ignore deezer error network lost")
            }
        }

    }

    private val bufferingErrorConvert = object : OnBufferErrorListener {
        override fun onBufferError(exception: Exception, videoId: Double) {
            if (!networkWasLost) {
                Timber.w(exception, "Buffer error")
                state = PlaybackState.ERROR
                errorListener?.onPlayerError(exception)
            } else {
                Timber.w(exception, "Ignore deezer buffer error while network lost")
            }
        }
    }

    private val radioPlayerListener = object : RadioPlayerListener {

        override fun onTooManySkipsException() {
            // A refused skip puts the state back to PLAYING and notifies the service. If a radio
            // track has just ended (TRACK_COMPLETED), the same preset is played again, going
            // through switchPlayer once more.
            if (state == PlaybackState.SKIPPING) {
                state = PlaybackState.PLAYING
                deezerService.onTooManySkipsException()
            } else if (state == PlaybackState.TRACK_COMPLETED && player is RadioPlayer) {
                currentPreset?.let {
                    playPreset(it, false)
                }
            }
        }

        override fun onAllTracksEnded() {
            state = PlaybackState.PLAYBACK_COMPLETED
        }

        override fun onRequestException(ex: Exception, data: Any?) {
            state = PlaybackState.ERROR
            // The SDK exception is wrapped in a new Exception before it reaches the error
            // listener.
            errorListener?.onPlayerError(Exception(ex))
        }

        override fun onPlayTrack(playableEntity: PlayableEntity) {
        }

        override fun onTrackEnded(playableEntity: PlayableEntity) {
        }

    }

    init {
        player.registerListeners()
    }

}
