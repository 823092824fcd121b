/*
 * Declares the receiver join command, which keeps the target broadcaster and the audio mode next
 * to the Completable operation that performs the join.
 */
package com.garnelix.ue.centurion.grouping.xup.receiver

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.grouping.constants.GroupingBroadcastAudioMode
import com.garnelix.ue.centurion.utils.MAC
import io.reactivex.Completable

/**
 * Joins the receiver at address to the broadcast of boomboxAddress in the given audio mode.
 */
class XupJoinBroadcastCommand(
    val address: MAC,
    val boomboxAddress: MAC,
    val mode: GroupingBroadcastAudioMode,
    operation: (Device) -> Completable
) : BaseCompletableCommand(address, operation) {
    /**
     * Above the Normal default and above the Low of parameter reads.
     */
    override var priority: Priority = Priority.High
}
