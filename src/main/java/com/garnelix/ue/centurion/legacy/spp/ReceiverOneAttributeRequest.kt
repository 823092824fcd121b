/*
 * Sends the receiver one-attribute query as a set request, carrying the receiver address followed
 * by one attribute number byte.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import com.garnelix.ue.centurion.utils.MAC

internal class ReceiverOneAttributeRequest(
        private val receiverAddress: MAC,
        private val attributeNumber: Int
) : (CenturionSetRequestDSL) -> Unit {

    override fun invoke(execute: CenturionSetRequestDSL): Unit = with(execute) {
        command = CenturionCommand.QueryReceiverOneAttribute
        result = CenturionCommand.Acknowledge
        // toByte keeps only the low eight bits, so an attributeNumber of 257 would go out as 1.
        data = DataPacker().add(receiverAddress.bytes).add(attributeNumber.toByte()).build()
    }
}
