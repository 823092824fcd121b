/*
 * Declares the playback contract that PresetPlayer and the per-service players it chooses between
 * all satisfy, so callers can drive playback, presets, volume and listeners without knowing which
 * service backs them. PresetPlayer implements each member by forwarding to its current player.
 */
package com.garnelix.ue.boom.core.onetouch.common.player

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.model.MediaMetadata
import com.garnelix.ue.boom.core.onetouch.common.model.PlaybackState
import com.garnelix.ue.boom.core.onetouch.common.model.Preset

interface IPresetPlayer {
    val state: PlaybackState
    val service: MusicServiceType
    val currentPosition: Long
    val metadata: MediaMetadata
    var currentPresetId: String
    val canPlayNextPreset: Boolean
    fun onNetworkLost()
    fun onNetworkAvailable()
    fun play()
    fun pause()
    fun skip()
    fun skipToPrevious()
    fun stop()
    fun seekTo(position: Long)
    fun release()
    fun reset()
    fun playPreset(preset: Preset, byMagicButton: Boolean)
    /**
     * Null is accepted, and PresetPlayer stores the value, null included, and reapplies it to each
     * replacement player.
     */
    fun setOnErrorListener(listener: OnPresetPlayerErrorListener?)
    fun setOnStateListener(listener: OnPresetPlayerStateChangeListener?)
    fun setStereoVolume(left: Float, right: Float)
    fun requireFocus(): Boolean
}
