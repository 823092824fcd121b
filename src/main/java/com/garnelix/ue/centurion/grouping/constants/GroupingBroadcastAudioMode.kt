package com.garnelix.ue.centurion.grouping.constants

/**
 *
 * Modes that can be used when pairing or grouping via broadcast
 *
 */
enum class GroupingBroadcastAudioMode {
    /**
     * Only LEFT or RIGHT assigns the receiver a stereo channel.
     */
    LEFT,
    RIGHT,
    /**
     * The receiver plays the full mix.
     */
    CENTER
}
