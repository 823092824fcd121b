/*
 * Callback that receives a preset player's new playback state together with the previous one.
 */
package com.garnelix.ue.boom.core.onetouch.common.player

import com.garnelix.ue.boom.core.onetouch.common.model.PlaybackState

interface OnPresetPlayerStateChangeListener {
    fun onStateChange(state: PlaybackState, oldState: PlaybackState)
}
