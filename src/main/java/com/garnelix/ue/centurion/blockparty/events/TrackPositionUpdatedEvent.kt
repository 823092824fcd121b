/*
 * Event reporting a member's current track position and length as integers.
 */
package com.garnelix.ue.centurion.blockparty.events

import com.garnelix.ue.centurion.utils.MAC

class TrackPositionUpdatedEvent internal constructor(
    val address: MAC,
    val position: Int,
    val length: Int
)
