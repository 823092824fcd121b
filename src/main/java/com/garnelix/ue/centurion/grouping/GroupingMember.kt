/*
 * Mutable record of one group member: an optional name, an address, a color and a receiver
 * connection state that starts as DISCONNECTED.
 */
package com.garnelix.ue.centurion.grouping

import com.garnelix.ue.centurion.grouping.constants.GroupingReceiverState

open class GroupingMember(
    var name: String?,
    var address: String,
    var color: Int,
    var connectionState: GroupingReceiverState = GroupingReceiverState.DISCONNECTED
)
