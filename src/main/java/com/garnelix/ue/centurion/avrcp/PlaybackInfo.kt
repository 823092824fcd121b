/*
 * Plain value holder pairing a target's playback state with track length and position.
 */
package com.garnelix.ue.centurion.avrcp

import com.garnelix.ue.centurion.utils.MAC

data class PlaybackInfo(
    var state: PlaybackState,
    var target: MAC,
    var trackLength: Long,
    var trackPosition: Long
)
