package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Creates a request for starting the broadcast
 * @param channelPos Channel to set
 */
internal class StartBroadcastRequest(private val channelPos: Int) : ((CPPSetRequestDSL) -> Unit) {
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.ApolloBroadcaster
        dsl.function = Features.ApolloBroadcaster.Functions.START
        // Only the low eight bits of channelPos are sent, because toByte truncates; 256 arrives as
        // 0.
        dsl.data = CPPDataPacker().add(channelPos.toByte()).build()
    }
}
