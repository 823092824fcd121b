/*
 * A plain value holding a receiver's address and its new grouping state, with a toString that
 * prints both.
 */
package com.garnelix.ue.centurion.grouping.events

import com.garnelix.ue.centurion.grouping.constants.GroupingReceiverState

/**
 * A change in one receiver's grouping state; address is the receiver's address string.
 */
class GroupingReceiverStatusEvent(val address: String, val state: GroupingReceiverState) {
    override fun toString() = "GroupingReceiverStatusEvent(address=$address, state=$state)"
}
