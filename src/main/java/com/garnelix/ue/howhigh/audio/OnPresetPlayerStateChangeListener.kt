/*
 * Callback registered through setOnStateListener that receives the new and previous PlaybackState.
 */
package com.garnelix.ue.howhigh.audio

interface OnPresetPlayerStateChangeListener {

    fun onStateChange(state: PlaybackState, oldState: PlaybackState)

}
