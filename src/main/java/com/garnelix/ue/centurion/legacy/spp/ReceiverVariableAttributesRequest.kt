/*
 * Sends the receiver variable attributes query for one receiver address as a set request; the
 * payload is the address bytes alone and the awaited reply is Acknowledge.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import com.garnelix.ue.centurion.utils.MAC

internal class ReceiverVariableAttributesRequest(
    private val receiverAddress: MAC
) : (CenturionSetRequestDSL) -> Unit {

    override fun invoke(execute: CenturionSetRequestDSL): Unit = with(execute) {
        command = CenturionCommand.QueryReceiverVariableAttributes
        result = CenturionCommand.Acknowledge
        data = DataPacker().add(receiverAddress.bytes).build()
    }
}
