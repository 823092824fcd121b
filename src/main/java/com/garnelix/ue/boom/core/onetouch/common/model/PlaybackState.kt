/*
 * Playback states tagged with integer codes; isActive is false only for STARTED,
 * PLAYBACK_COMPLETED, RELEASED and ERROR.
 */
package com.garnelix.ue.boom.core.onetouch.common.model

/**
 * Codes repeat (PLAYING and TRACK_COMPLETED share 3), so one code can name two states.
 */
enum class PlaybackState(val code: Int) {
    STARTED(0),
    PLAYING(3),
    PAUSED(2),
    SKIPPING(10),
    SKIPPING_TO_PREVIOUS(9),
    TRACK_COMPLETED(3),
    PLAYBACK_COMPLETED(1),
    BUFFERING(6),
    STOPPED(1),
    RELEASED(0),
    ERROR(7);

    val isActive
        get() = this == PLAYING || this == BUFFERING || this == PAUSED ||
            this == SKIPPING || this == SKIPPING_TO_PREVIOUS || this == STOPPED || this == TRACK_COMPLETED
}
