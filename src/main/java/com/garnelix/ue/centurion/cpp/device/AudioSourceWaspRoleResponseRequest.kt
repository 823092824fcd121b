/*
 * Set request builder for the WASP feature that answers a peer's audio-source role request. It
 * packs one boolean and the peer's address.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.utils.MAC

/**
 * Replies to a WASP audio-source role request with a grant decision for the given peer.
 */
internal class AudioSourceWaspRoleResponseRequest(
    private val isGranted: Boolean,
    private val peerMac: MAC
) : (CPPSetRequestDSL) -> Unit {
    /**
     * The reply goes out under the SET_AUDIO_MODE function id. The payload is always one boolean
     * followed by the six MAC bytes.
     */
    override fun invoke(request: CPPSetRequestDSL) {
        request.feature = Features.WASP
        request.function = Features.WASP.Functions.SET_AUDIO_MODE
        // The packed boolean is the negation of isGranted, so a granted request sends false. The
        // peer MAC bytes follow it.
        request.data = CPPDataPacker()
            .add(!isGranted)
            .add(peerMac.bytes)
            .build()
    }
}
