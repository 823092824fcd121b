/*
 * Builds a SetBroadcastMode request that expects Acknowledge. Its payload is two bytes, first the
 * broadcast state's code and then the audio options' code, each narrowed with toByte. No cache
 * update is attached, so this request leaves any cached broadcast state unchanged.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import com.garnelix.ue.centurion.xup.BroadcastAudioOptions
import com.garnelix.ue.centurion.xup.BroadcastState

internal class SetBroadcastModeRequest(
    private val state: BroadcastState,
    private val audioOptions: BroadcastAudioOptions
) :
    (CenturionSetRequestDSL) -> Unit {
    override fun invoke(execute: CenturionSetRequestDSL) {
        with(execute) {
            command = CenturionCommand.SetBroadcastMode
            result = CenturionCommand.Acknowledge
            data = DataPacker().add(state.code.toByte()).add(audioOptions.code.toByte()).build()
        }
    }
}
