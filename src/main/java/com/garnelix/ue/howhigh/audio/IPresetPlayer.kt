package com.garnelix.ue.howhigh.audio

import com.garnelix.ue.howhigh.model.MediaMetadata
import com.garnelix.ue.howhigh.model.MusicServiceType
import com.garnelix.ue.howhigh.model.Preset

interface IPresetPlayer {

    /** The service this player wraps */
    val service: MusicServiceType

    /** Plays a preset by using the underlying music service. */
    fun playPreset(preset: Preset)

    /** Starts/resumes the currently playing preset. */
    fun play()

    /** Pauses the currently playing preset. */
    fun pause()

    /** Skips the track currently playing. */
    fun skip()

    /** Sets the volume of the player. */
    fun setStereoVolume(left: Float, right: Float)

    /** Stops playback. */
    fun stop()

    /** Resets the player. */
    fun reset()

    /** Request audio focus while this player is in use. */
    fun requireFocus() : Boolean

    /** Releases the player when done with it. */
    fun release()

    /**
     * Track details for whatever the player is currently handling.
     */
    val metadata: MediaMetadata

    /**
     * Current playback state; changes are reported through the state listener.
     */
    val state: PlaybackState

    /**
     * Passing null clears the listener.
     */
    fun setOnStateListener(listener: OnPresetPlayerStateChangeListener?)
    fun setOnErrorListener(listener: OnPresetPlayerErrorListener?)

}
