/*
 * Checks three grouping rules on their own, with no device or link: how a broadcast state maps to
 * a broadcaster state, how a receiver status maps to both a member state and an XUP receiver
 * status, and how the receiver command queue orders its work. The queue test fills a plain list
 * through addByPriority with named commands and drains it with poll until poll yields null, so the
 * drained names show the order.
 */
package com.garnelix.ue.centurion.grouping

import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.grouping.constants.GroupingBroadcasterState
import com.garnelix.ue.centurion.grouping.constants.GroupingReceiverState
import com.garnelix.ue.centurion.grouping.utils.toGroupingBroadcasterState
import com.garnelix.ue.centurion.grouping.xup.XupReceiverStatus
import com.garnelix.ue.centurion.grouping.xup.receiver.BaseXupReceiverCommand
import com.garnelix.ue.centurion.grouping.xup.receiver.addByPriority
import com.garnelix.ue.centurion.grouping.xup.receiver.poll
import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.xup.BroadcastState
import org.junit.Assert.assertEquals
import org.junit.Test

class GroupingRulesTest {

    /**
     * Carries a name only so the drained order can be read back, and takes its priority at
     * construction so each test command can have any level.
     */
    private class Command(val name: String, p: Priority) : BaseXupReceiverCommand(MAC()) {
        override var priority: Priority = p
    }

    @Test
    fun `broadcaster counts as started only when broadcasting`() {
        assertEquals(GroupingBroadcasterState.STARTED, BroadcastState.ENABLE_BROADCASTING_ONLY.toGroupingBroadcasterState())
        assertEquals(GroupingBroadcasterState.STARTED, BroadcastState.ENABLE_SCANNING_AND_BROADCASTING.toGroupingBroadcasterState())
        // Scanning without broadcasting maps to STOPPED; either state that includes broadcasting
        // maps to STARTED.
        assertEquals(GroupingBroadcasterState.STOPPED, BroadcastState.ENABLE_SCANNING_ONLY.toGroupingBroadcasterState())
    }

    @Test
    fun `receiver status maps to member states`() {
        assertEquals(GroupingReceiverState.CONNECTED, GroupingReceiverState.from(BroadcastReceiverStatus.PLAYING_THIS_BROADCAST))
        assertEquals(GroupingReceiverState.DISCONNECTED, GroupingReceiverState.from(BroadcastReceiverStatus.READY))
        assertEquals(XupReceiverStatus.POWER_OFF, XupReceiverStatus.getStatus(BroadcastReceiverStatus.POWER_OFF))
        // Playing this broadcast counts as CONNECTED for the member state but as READY for the XUP
        // status, so the two mappings differ for the same input.
        assertEquals(XupReceiverStatus.READY, XupReceiverStatus.getStatus(BroadcastReceiverStatus.PLAYING_THIS_BROADCAST))
    }

    @Test
    fun `receiver commands run by priority then in arrival order`() {
        val queue = mutableListOf<BaseXupReceiverCommand>()
        // They arrive as fetch (Low), join (High), leave (High), name (Normal); the expected order
        // puts both High ones first, with join ahead of leave because it arrived first.
        listOf(Command("fetch", Priority.Low), Command("join", Priority.High), Command("leave", Priority.High), Command("name", Priority.Normal))
            .forEach { addByPriority(queue, it) }
        // generateSequence stops at the first null from poll, so the list holds each command taken
        // from the queue, in the order poll returns them.
        assertEquals(listOf("join", "leave", "name", "fetch"), generateSequence { poll(queue) }.map { (it as Command).name }.toList())
    }
}
