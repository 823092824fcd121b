/*
 * Fills a Centurion set request that removes the receiver with the given MAC address from a
 * broadcast, with Acknowledge as the expected result command.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import com.garnelix.ue.centurion.utils.MAC

internal class RemoveReceiverFromBroadcastRequest(
    private val receiverAddress: MAC
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(request: CenturionSetRequestDSL) {
        request.command = CenturionCommand.RemoveReceiverFromBroadcast
        request.result = CenturionCommand.Acknowledge
        // The payload consists of the receiver address bytes and nothing else.
        request.data = DataPacker().add(receiverAddress.bytes).build()
    }
}
