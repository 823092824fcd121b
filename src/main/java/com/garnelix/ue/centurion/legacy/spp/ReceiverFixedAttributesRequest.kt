/*
 * Sends the receiver fixed attributes query for one receiver address as a set request whose only
 * payload is the address bytes.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import com.garnelix.ue.centurion.utils.MAC

internal class ReceiverFixedAttributesRequest(
        private val receiverAddress: MAC
) : (CenturionSetRequestDSL) -> Unit {

    override fun invoke(execute: CenturionSetRequestDSL): Unit = with(execute) {
        command = CenturionCommand.QueryReceiverFixedAttributes
        // No parser is set; the reply waited for is a plain Acknowledge.
        result = CenturionCommand.Acknowledge
        data = DataPacker().add(receiverAddress.bytes).build()
    }
}
