package com.garnelix.ue.centurion.grouping.constants

/**
 *
 * Status of the current grouping session as the broadcaster.
 *
 */
enum class GroupingBroadcasterState {
    /**
     * STARTING and STOPPING are transitional states between STARTED and STOPPED.
     */
    STARTED,
    STARTING,
    STOPPED,
    STOPPING
}
