/*
 * Fills a Centurion set request that sends an AVRCP command, optionally aimed at a device address,
 * with Acknowledge as the expected result.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.avrcp.AVRCPCommand
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import com.garnelix.ue.centurion.utils.MAC

internal class SendAVRCPCommandRequest(
    private val command: AVRCPCommand,
    private val address: MAC
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(request: CenturionSetRequestDSL) {
        request.command = CenturionCommand.SendAVRCPCommand
        request.result = CenturionCommand.Acknowledge
        request.data = DataPacker()
            .add(command.code.toByte())
            .add(if (address != MAC()) address.bytes else byteArrayOf())
            .build()
    }
}
