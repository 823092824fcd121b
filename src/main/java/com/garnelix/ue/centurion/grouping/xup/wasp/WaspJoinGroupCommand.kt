/*
 * Command for a receiver MAC that hands a caller-supplied operation on an optional Device to
 * BaseCompletableCommand. It also carries a station MAC and a group id, and raises its priority to
 * High. Equality compares MAC address values and the group id, and ignores the operation.
 */
package com.garnelix.ue.centurion.grouping.xup.wasp

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.grouping.xup.receiver.BaseCompletableCommand
import com.garnelix.ue.centurion.utils.MAC

import io.reactivex.Completable

class WaspJoinGroupCommand(
    receiverMAC: MAC,
    val stationMAC: MAC,
    val groupId: Int,
    operation: Device?.() -> Completable
) : BaseCompletableCommand(receiverMAC, operation) {

    override var priority: Priority = Priority.High

    override fun equals(other: Any?): Boolean {
        return other != null
            && other is WaspJoinGroupCommand
            && receiverMAC.address == other.receiverMAC.address
            && stationMAC.address == other.stationMAC.address
            && groupId == other.groupId
    }

    /**
     * Combines the two address hashes and the group id with factor 31, keeping it consistent with
     * equals.
     */
    override fun hashCode(): Int {
        return (receiverMAC.address.hashCode() * 31 + stationMAC.address.hashCode()) * 31 + groupId.hashCode()
    }
}
