/*
 * Turns a receiver-added packet into an address and an ExecutionStatus. The no-argument form gives
 * a zero address and UNKNOWN, which the packet constructor overwrites.
 */
package com.garnelix.ue.centurion.xup.events

import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.DataUnpacker
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.xup.ExecutionStatus

/**
 * The outcome of adding a receiver to the broadcast: its six address bytes, then one execution
 * status byte.
 */
class ReceiverAddedEvent(
        var address: MAC = MAC(),
        var executionStatus: ExecutionStatus = ExecutionStatus.UNKNOWN
) : INotification {

    /**
     * this() runs first, so both properties hold defaults until the reads below replace them. The
     * reads follow the wire layout, address before status.
     */
    constructor(data: ByteArray) : this() {
        val unpacker = DataUnpacker(data)
        address = MAC(unpacker.getByteArray(MAC.MAC_ADDRESS_LENGTH))
        // The status byte is mapped to a constant by ExecutionStatus.getExecutionStatus.
        executionStatus = ExecutionStatus.getExecutionStatus(unpacker.uByte)
    }

    override fun toString(): String = "[Notification receiver added: $address status: $executionStatus]"
}
