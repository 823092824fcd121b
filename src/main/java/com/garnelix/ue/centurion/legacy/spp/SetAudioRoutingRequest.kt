/*
 * Builds a SetAudioRouting request that expects Acknowledge, with a two-byte payload: the routing
 * mode's code narrowed with toByte, then a constant byte.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.AudioRouting
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

internal class SetAudioRoutingRequest(private val mode: AudioRouting) :
    (CenturionSetRequestDSL) -> Unit {
    override fun invoke(execute: CenturionSetRequestDSL) {
        with(execute) {
            command = CenturionCommand.SetAudioRouting
            result = CenturionCommand.Acknowledge
            // The second byte is always the character code of 'w', which is 119, whatever mode is
            // chosen.
            data = DataPacker().add(mode.code.toByte()).add('w'.code.toByte()).build()
        }
    }
}
