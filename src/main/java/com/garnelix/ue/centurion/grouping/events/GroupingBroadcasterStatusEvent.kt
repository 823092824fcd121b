/*
 * Pairs a broadcaster state with a map of grouping members keyed by string, in one event object.
 */
package com.garnelix.ue.centurion.grouping.events

import com.garnelix.ue.centurion.grouping.GroupingMember
import com.garnelix.ue.centurion.grouping.constants.GroupingBroadcasterState

class GroupingBroadcasterStatusEvent(val state: GroupingBroadcasterState, val members: Map<String, GroupingMember>)
