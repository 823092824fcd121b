/*
 * Builds a set request to the AVRCPControls feature that asks for one metadata type about one
 * device address.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.avrcp.PlaybackMetadataType
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.utils.MAC

/**
 * Requests playback metadata of the given type for the given address.
 */
internal class PlaybackMetadataRequest(
    private val type: PlaybackMetadataType,
    private val address: MAC,
) : (CPPSetRequestDSL) -> Unit {

    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.AVRCPControls
        dsl.function = Features.AVRCPControls.Functions.REQUEST_METADATA
        // The body is the metadata type code cut to its low eight bits, followed by the address
        // bytes.
        dsl.data = CPPDataPacker().add(type.code.toByte()).add(address.bytes).build()
    }
}
