/*
 * Event naming the streaming member's address, which may be null.
 */
package com.garnelix.ue.centurion.blockparty.events

import com.garnelix.ue.centurion.utils.MAC

class StreamingMemberUpdatedEvent internal constructor(
    val address: MAC?
)
