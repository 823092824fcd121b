/*
 * Fills a set-request builder that sets the XUpBroadcaster broadcast mode from a broadcast state
 * and audio options.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.xup.BroadcastAudioOptions
import com.garnelix.ue.centurion.xup.BroadcastState

internal class BroadcastModeRequest(
    private val state: BroadcastState,
    private val audioOptions: BroadcastAudioOptions
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.XUpBroadcaster
        execute.function = Features.XUpBroadcaster.Functions.SetBroadcastMode
        // The payload is two bytes: the state's code first, then the audio options' code, each
        // narrowed to a byte.
        execute.data = CPPDataPacker()
                .add(state.code.toByte())
                .add(audioOptions.code.toByte())
                .build()
    }
}
