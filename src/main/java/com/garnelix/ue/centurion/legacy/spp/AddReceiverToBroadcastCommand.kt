/*
 * Builds a Centurion set request that adds a receiver, identified by its MAC, to a broadcast in
 * the given audio mode, and expects an Acknowledge result.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.xup.BroadcastAudioMode

internal class AddReceiverToBroadcastCommand(private val receiverAddress: MAC,
                                             private val mode: BroadcastAudioMode) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(execute: CenturionSetRequestDSL) {
        execute.command = CenturionCommand.AddReceiverToBroadcast
        execute.result = CenturionCommand.Acknowledge
        // The payload is the receiver's address bytes followed by the mode code narrowed to a
        // single byte.
        execute.data = DataPacker().add(receiverAddress.bytes)
                .add(mode.code.toByte())
                .build()
    }
}
