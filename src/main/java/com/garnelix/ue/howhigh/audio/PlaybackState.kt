package com.garnelix.ue.howhigh.audio

/** A set of possible states for the player. */
enum class PlaybackState(val code: Int) {

    /** Audio playback has started. */
    STARTED(code = 0),

    /** Audio is currently playing. */
    PLAYING(code = 3),

    /** Audio has been paused. */
    PAUSED(code = 2),

    /** Audio is being skipped. */
    SKIPPING(code = 10),

    /** A track has finished playback. */
    TRACK_COMPLETED(code = 3),

    /** All audio has finished playback. */
    PLAYBACK_COMPLETED(code = 1),

    /** Audio is buffering. */
    BUFFERING(code = 6),

    /** Audio playback was stopped. */
    STOPPED(code = 1),

    /** Audio playback was released. */
    RELEASED(code = 0),

    /** Stream is in an error state */
    ERROR(code = 7);

    /**
     * STARTED, PLAYBACK_COMPLETED, RELEASED and ERROR are the only inactive states.
     */
    val isActive: Boolean
        get() {
            return this == PLAYING || this == BUFFERING || this == PAUSED || this == SKIPPING || this == STOPPED || this == TRACK_COMPLETED
        }
}
