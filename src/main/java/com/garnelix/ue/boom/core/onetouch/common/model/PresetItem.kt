/*
 * Wraps a Preset with selection and UI playback state; each assignment to playbackState is pushed
 * synchronously to every registered listener in registration order.
 */
package com.garnelix.ue.boom.core.onetouch.common.model

class PresetItem(
    preset: Preset,
    playbackState: PlaybackState = PlaybackState.None,
    isSelected: Boolean = false,
    description: String? = null,
    val isExplicit: Boolean = false
) {
    enum class PlaybackState {
        None,
        Paused,
        Playing
    }

    var preset = preset
    var isSelected = isSelected
    var description: String? = description
    private val playbackStateListeners = mutableListOf<(PlaybackState) -> Unit>()

    var playbackState: PlaybackState = playbackState
        set(value) {
            field = value
            // This runs after the field is stored, even for an unchanged value.
            playbackStateListeners.forEach { it(value) }
        }

    /**
     * Returns the same lambda so the caller can later pass it to disposeObserver.
     */
    fun observePlaybackState(listener: (PlaybackState) -> Unit): (PlaybackState) -> Unit {
        playbackStateListeners += listener
        return listener
    }

    fun disposeObserver(listener: (PlaybackState) -> Unit) {
        playbackStateListeners.remove(listener)
    }
}
