/*
 * Routes every IPresetPlayer call to one per-service player resolved from Koin, starting with the
 * service OneTouchMusic reports, or Spotify when none is set. The player is replaced when a preset
 * or switch request names a different service, or when the current one reports RELEASED. The
 * remembered error and state listeners are moved onto each replacement so that registrations
 * survive the swap. Every read and command targets whichever player is current at call time.
 */
package com.garnelix.ue.boom.core.onetouch.common.player

import com.garnelix.ue.boom.core.onetouch.amazon.AmazonPlayer
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType.Amazon
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType.Spotify
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.common.model.MediaMetadata
import com.garnelix.ue.boom.core.onetouch.common.model.PlaybackState
import com.garnelix.ue.boom.core.onetouch.common.model.PlaybackState.RELEASED
import com.garnelix.ue.boom.core.onetouch.common.model.PlaybackState.STARTED
import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyPlayer

import org.koin.java.KoinJavaComponent

class PresetPlayer(oneTouchMusic: OneTouchMusic) : IPresetPlayer {
    /**
     * This is the target of all delegation, and after construction only recheckPlayerState
     * reassigns it.
     */
    private var currentPlayer: IPresetPlayer =
        getPlayerByMusicService(oneTouchMusic.currentMusicService ?: Spotify)

    override val state: PlaybackState get() = currentPlayer.state

    override val service: MusicServiceType get() = currentPlayer.service

    override val currentPosition: Long get() = currentPlayer.currentPosition

    override var currentPresetId: String
        get() = currentPlayer.currentPresetId
        set(value) {
            currentPlayer.currentPresetId = value
        }

    override val canPlayNextPreset: Boolean
        get() = currentPlayer.canPlayNextPreset

    override fun onNetworkLost() {
        currentPlayer.onNetworkLost()
    }

    override fun onNetworkAvailable() {
        currentPlayer.onNetworkAvailable()
    }

    override fun play() {
        currentPlayer.play()
    }

    override fun pause() {
        currentPlayer.pause()
    }

    override fun skip() {
        currentPlayer.skip()
    }

    override fun skipToPrevious() {
        currentPlayer.skipToPrevious()
    }

    override fun stop() {
        currentPlayer.stop()
    }

    override fun seekTo(position: Long) {
        currentPlayer.seekTo(position)
    }

    override fun release() {
        currentPlayer.release()
    }

    override fun reset() {
        currentPlayer.reset()
    }

    /**
     * The recheck runs first so the preset reaches a player of its own service: an Amazon preset
     * arriving while the Spotify player is current releases Spotify, resolves the Amazon player,
     * and then plays on it.
     */
    override fun playPreset(preset: Preset, byMagicButton: Boolean) {
        recheckPlayerState(preset.serviceType)
        currentPlayer.playPreset(preset, byMagicButton)
    }

    /**
     * Does nothing when the requested service is already current, so unlike playPreset it never
     * replaces a RELEASED player of the same service.
     */
    fun switchPlayer(type: MusicServiceType) {
        if (type != currentPlayer.service) {
            recheckPlayerState(type)
            stateListener?.onStateChange(STARTED, STARTED)
        }
    }

    /**
     * The listeners are kept here as well as on the current player so that recheckPlayerState can
     * attach them to each newly resolved player.
     */
    private var errorListener: OnPresetPlayerErrorListener? = null
    private var stateListener: OnPresetPlayerStateChangeListener? = null

    override fun setOnErrorListener(listener: OnPresetPlayerErrorListener?) {
        errorListener = listener
        currentPlayer.setOnErrorListener(listener)
    }

    override fun setOnStateListener(listener: OnPresetPlayerStateChangeListener?) {
        stateListener = listener
        currentPlayer.setOnStateListener(listener)
    }

    override fun setStereoVolume(left: Float, right: Float) {
        currentPlayer.setStereoVolume(left, right)
    }

    override fun requireFocus(): Boolean {
        return currentPlayer.requireFocus()
    }

    override val metadata: MediaMetadata get() {
        return currentPlayer.metadata
    }

    /**
     * Replaces the player when the service differs or the current one is RELEASED, releasing the
     * old player first. The replacement receives the stored listeners before the state listener is
     * told STARTED as both new and old state; when neither condition holds, nothing happens.
     */
    fun recheckPlayerState(type: MusicServiceType) {
        // Here state is read through the delegating getter, so it is the current player's state.
        if (currentPlayer.service != type ||
            state == RELEASED
        ) {
            currentPlayer.release()
            currentPlayer = getPlayerByMusicService(type).apply {
                setOnErrorListener(errorListener)
                setOnStateListener(stateListener)
            }
            stateListener?.onStateChange(STARTED, STARTED)
        }
    }

    /**
     * The when is used as a returned value and so must be exhaustive, which means a new
     * MusicServiceType member will not compile until it gets a branch here.
     */
    private fun getPlayerByMusicService(service: MusicServiceType): IPresetPlayer {
        return when (service) {
            Spotify -> KoinJavaComponent.getKoin().rootScope.get(SpotifyPlayer::class, null, null)
            Amazon -> KoinJavaComponent.getKoin().rootScope.get(AmazonPlayer::class, null, null)
        }
    }
}
