/*
 * Adapts the Deezer SDK players to the app's IPresetPlayer interface by holding one PlayerWrapper
 * at a time whose concrete class matches the type of the preset being played. The SDK's error,
 * buffer-error, state and radio callbacks pass through the converter objects into the state
 * property. That property reports each real change to the state listener, and errors are also
 * forwarded to the error listener. playPreset must call switchPlayer before starting playback,
 * because switchPlayer releases the old wrapper, moves the converters onto the new one and
 * replaces player. Track commands, metadata and state mapping all act on whichever wrapper player
 * holds at that moment.
 */
package com.garnelix.ue.howhigh.deezer

import android.app.Application
import com.deezer.sdk.model.PlayableEntity
import com.deezer.sdk.network.connect.DeezerConnect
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
import com.deezer.sdk.player.event.PlayerWrapperListener
import com.deezer.sdk.player.event.RadioPlayerListener
import com.deezer.sdk.player.networkcheck.NetworkStateChecker
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.audio.IPresetPlayer
import com.garnelix.ue.howhigh.audio.OnPresetPlayerErrorListener
import com.garnelix.ue.howhigh.audio.OnPresetPlayerStateChangeListener
import com.garnelix.ue.howhigh.audio.PlaybackState
import com.garnelix.ue.howhigh.logging.AppLog
import com.garnelix.ue.howhigh.model.MediaMetadata
import com.garnelix.ue.howhigh.model.MusicServiceType
import com.garnelix.ue.howhigh.model.Preset
import com.garnelix.ue.howhigh.model.PresetType

class DeezerPlayer(
    private val app: App,
    private val connect: DeezerConnect,
    private val networkStateChecker: NetworkStateChecker) : IPresetPlayer {
    /**
     * Both listeners are optional; while they are null, events only update state and the log.
     */
    private var errorListener: OnPresetPlayerErrorListener? = null
    private var stateListener: OnPresetPlayerStateChangeListener? = null
    /**
     * Starts as a playlist wrapper; init attaches the converters to it, and switchPlayer may later
     * replace it.
     */
    private var player: PlayerWrapper = getPlayer(PresetType.Playlist)
    /**
     * Set by playPreset and read only by getMetadata; reset leaves it unchanged.
     */
    private var currentPreset: Preset? = null

    private val stateConvert = object : OnPlayerStateChangeListener {
        override fun onPlayerStateChange(playerState: PlayerState, position: Long) {
            // A stop reported while skipping belongs to the skipped track and is ignored
            if(!(state==PlaybackState.SKIPPING && playerState==PlayerState.STOPPED))
                state = playerState.toPresetPlayerState()
        }
    }
    /**
     * Both SDK error paths log, move to ERROR and forward the exception, so a listener sees player
     * failures and buffer failures the same way.
     */
    private val playerErrorConvert = object : OnPlayerErrorListener {
        override fun onPlayerError(e: Exception, position: Long) {
            AppLog.w(this@DeezerPlayer, "Player error", e)
            state = PlaybackState.ERROR
            errorListener?.onPlayerError(e)
        }
    }
    private val bufferingErrorConvert = object : OnBufferErrorListener {
        override fun onBufferError(e: Exception, position: Double) {
            AppLog.w(this@DeezerPlayer, "Player error", e)
            state = PlaybackState.ERROR
            errorListener?.onPlayerError(e)
        }
    }
    /**
     * Attached in switchPlayer only when the new wrapper is a RadioPlayer; it turns the end of the
     * radio into PLAYBACK_COMPLETED and skip or request failures into ERROR.
     */
    private val radioPlayerListener = object : RadioPlayerListener {
        override fun onAllTracksEnded() {
            state = PlaybackState.PLAYBACK_COMPLETED
        }

        override fun onTooManySkipsException() {
            state = PlaybackState.ERROR
            errorListener?.onPlayerError(Exception("TooManySkipsException"))
        }

        override fun onRequestException(exception: Exception?, data: Any?) {
            state = PlaybackState.ERROR
            // The SDK exception, which may be null, becomes the cause of a new Exception.
            errorListener?.onPlayerError(Exception(exception))
        }

        // Per-track radio events are ignored here.
        override fun onPlayTrack(track: PlayableEntity?) {
        }

        override fun onTrackEnded(track: PlayableEntity?) {
        }
    }

    init {
        player.addOnPlayerErrorListener(playerErrorConvert)
        player.addOnBufferErrorListener(bufferingErrorConvert)
        player.addOnPlayerStateChangeListener(stateConvert)
    }

    override fun requireFocus(): Boolean = true

    /**
     * Backing field for state; it reads STARTED until the first SDK event changes it.
     */
    private var stateValue = PlaybackState.STARTED
    override var state: PlaybackState
        get() = stateValue
        set(s) {
            // Repeated values are dropped, so the listener hears only real transitions; for
            // example, two PLAYING events in a row notify once.
            if ( s != stateValue) {
                AppLog.d(this, "State changed from $state to $s")
                // The old value is captured before the write, so the listener receives the new
                // state first and the old one second.
                val oldState = state
                stateValue = s
                stateListener?.onStateChange(stateValue, oldState)
            }
        }

    override fun getService(): MusicServiceType = MusicServiceType.Deezer

    override fun release() {
        AppLog.d(this, "Release")
        releasePlayer()
    }

    override fun reset() {
        AppLog.d(this, "Reset")
        switchPlayer(PresetType.Playlist)
    }

    override fun play() {
        AppLog.d(this, "Play")
        // Calls made in any other state, such as INITIALIZING or PLAYING, are ignored rather than
        // queued.
        if(player.playerState == PlayerState.READY || player.playerState == PlayerState.PAUSED)
            player.play()
    }

    override fun pause() {
        AppLog.d(this, "Pause")
        player.pause()
    }

    override fun skip() {
        // On the last track there is nothing to skip to, so playback is stopped instead.
        if(player.isLastTrackPlaying()) {
            AppLog.d(this, "Skip to end")
            player.stop()
        } else {
            AppLog.d(this, "Skip")
            val prev = state
            // SKIPPING must be set before skipToNextTrack so that stateConvert drops the STOPPED
            // event of the track being left.
            state = PlaybackState.SKIPPING
            // A paused wrapper is resumed first, so skipping from pause leaves the next track
            // playing.
            if(player.playerState == PlayerState.PAUSED)
                player.play()
            player.skipToNextTrack()
        }
    }

    override fun stop() {
        AppLog.d(this, "Stop")
        player.safeStop()
    }

    override fun playPreset(preset: Preset) {
        AppLog.d(this, "Play preset $preset")
        // The preset is stored before the switch, so getMetadata reports it as soon as the new
        // wrapper starts.
        currentPreset = preset
        switchPlayer(preset.type)
        player.playPreset(preset)
    }

    override fun setOnErrorListener(listener: OnPresetPlayerErrorListener?) {
        errorListener = listener
    }

    override fun setOnStateListener(listener: OnPresetPlayerStateChangeListener?) {
        stateListener = listener
    }

    override fun setStereoVolume(leftVolume: Float, rightVolume: Float) {
        AppLog.d(this, "Set volume left:$leftVolume right:$rightVolume")
        player.setStereoVolume(leftVolume, rightVolume)
    }

    /**
     * Releases the current wrapper first, then keeps it only if it is still unreleased and its
     * class already fits the preset type; Chart shares PlaylistPlayer with Playlist, and Flow
     * shares RadioPlayer with Radio.
     */
    private fun switchPlayer(presetType: PresetType) {
        releasePlayer()
        if(player.playerState != PlayerState.RELEASED &&
            (presetType == PresetType.Playlist && player is PlaylistPlayer
                    || presetType == PresetType.Album && player is AlbumPlayer
                    || presetType == PresetType.Artist && player is ArtistRadioPlayer
                    || presetType == PresetType.Radio && player is RadioPlayer
                    || presetType == PresetType.Flow && player is RadioPlayer
                    || presetType == PresetType.Podcast && player is PodcastPlayer
                    || presetType == PresetType.Chart && player is PlaylistPlayer)) {
            return
        }
        AppLog.d(this, "Switch player to $presetType")
        // The converters are attached before the new wrapper is assigned, so its first events
        // already feed state.
        val playerTmp = getPlayer(presetType)
        playerTmp.addOnPlayerErrorListener(playerErrorConvert)
        playerTmp.addOnBufferErrorListener(bufferingErrorConvert)
        playerTmp.addOnPlayerStateChangeListener(stateConvert)
        if(playerTmp is RadioPlayer)
            playerTmp.addPlayerListener(radioPlayerListener)
        player = playerTmp
    }

    /**
     * Builds a new wrapper on every call; no instance is cached here.
     */
    private fun getPlayer(presetType: PresetType): PlayerWrapper {
        return when(presetType) {
            PresetType.Playlist -> PlaylistPlayer(app, connect, networkStateChecker) as PlayerWrapper
            PresetType.Album -> AlbumPlayer(app, connect, networkStateChecker) as PlayerWrapper
            PresetType.Artist -> ArtistRadioPlayer(app, connect, networkStateChecker) as PlayerWrapper
            PresetType.Radio -> RadioPlayer(app, connect, networkStateChecker) as PlayerWrapper
            PresetType.Podcast -> PodcastPlayer(app, connect, networkStateChecker) as PlayerWrapper
            PresetType.Chart -> PlaylistPlayer(app, connect, networkStateChecker) as PlayerWrapper
            PresetType.Flow -> RadioPlayer(app, connect, networkStateChecker) as PlayerWrapper
        }
    }

    /**
     * The result depends on the case: with no preset yet, empty strings with 0 and 1; for a track
     * list with a current track, that track's position and the list size, such as 4 and 12, using
     * the preset image when the album is null; with no current track, 0 and 0; for any other
     * wrapper, 0 and -1.
     */
    override fun getMetadata(): MediaMetadata {
        val preset = currentPreset ?: return MediaMetadata("", "", "", "", 0, 1)
        return when (val playerRef = player) {
            is AbstractTrackListPlayer -> {
                val currentTrack = playerRef.getCurrentTrack()
                if(currentTrack != null)
                    MediaMetadata(
                        preset.id,
                        currentTrack.title,
                        currentTrack.artist.name,
                        currentTrack.album?.mediumImageUrl ?: preset.imageURL,
                        currentTrack.trackPosition,
                        playerRef.tracks.size
                    )
                else MediaMetadata(preset.id, preset.name, "", preset.imageURL, 0, 0)
            }
            else -> MediaMetadata(preset.id, preset.name, "", preset.imageURL, 0, -1)
        }
    }

    /**
     * READY and WAITING_FOR_DATA both map to BUFFERING; a completed playback becomes
     * PLAYBACK_COMPLETED only on the last track and TRACK_COMPLETED otherwise.
     */
    private fun PlayerState.toPresetPlayerState(): PlaybackState = when(this) {
        PlayerState.STARTED -> PlaybackState.STARTED
        PlayerState.INITIALIZING -> PlaybackState.BUFFERING
        PlayerState.READY -> PlaybackState.BUFFERING
        PlayerState.PLAYING -> PlaybackState.PLAYING
        PlayerState.PAUSED -> PlaybackState.PAUSED
        PlayerState.PLAYBACK_COMPLETED -> if(player.isLastTrackPlaying()) PlaybackState.PLAYBACK_COMPLETED else PlaybackState.TRACK_COMPLETED
        PlayerState.WAITING_FOR_DATA -> PlaybackState.BUFFERING
        PlayerState.STOPPED -> PlaybackState.STOPPED
        PlayerState.RELEASED -> PlaybackState.RELEASED
    }

    /**
     * Detaches every converter before releasing, so later callbacks from the discarded wrapper no
     * longer change state; release calls this, and so does each switchPlayer before it decides
     * anything.
     */
    fun releasePlayer() {
        player.removeOnPlayerErrorListener(playerErrorConvert)
        player.removeOnBufferErrorListener(bufferingErrorConvert)
        player.removeOnPlayerStateChangeListener(stateConvert)
        if(player is RadioPlayer)
            (player as RadioPlayer).removePlayerListener(radioPlayerListener)
        player.safeRelease()
    }
}
