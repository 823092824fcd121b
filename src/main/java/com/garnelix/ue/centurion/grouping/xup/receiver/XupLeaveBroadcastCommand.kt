/*
 * Declares the receiver leave command, a Completable operation queued at high priority.
 */
package com.garnelix.ue.centurion.grouping.xup.receiver

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.utils.MAC
import io.reactivex.Completable

/**
 * Takes the receiver at address out of the broadcast it plays.
 */
class XupLeaveBroadcastCommand(
    address: MAC,
    operation: (Device) -> Completable
) : BaseCompletableCommand(address, operation) {
    /**
     * The same High priority as a join command.
     */
    override var priority: Priority = Priority.High
}
