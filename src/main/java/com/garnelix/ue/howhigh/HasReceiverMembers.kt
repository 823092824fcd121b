/*
 * Predicate that is true when a broadcaster status event lists at least one member and false for
 * an empty list.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.centurion.grouping.events.GroupingBroadcasterStatusEvent

internal object HasReceiverMembers : (GroupingBroadcasterStatusEvent) -> Boolean {
    override fun invoke(it: GroupingBroadcasterStatusEvent) = it.members.isNotEmpty()
}
