/*
 * Builds a HeadsetAudio set request that switches active noise cancelling on or off. The Boolean
 * given at construction is the whole payload.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Sets the ANC state on the headset.
 *
 * false=ANC OFF; true=ANC ON
 */
class SetAncStatusRequest(private val on: Boolean) : (CPPSetRequestDSL) -> Unit {
    /**
     * The payload is a single Boolean, where true turns ANC on and false turns it off.
     */
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.HeadsetAudio
        dsl.function = Features.HeadsetAudio.Functions.SET_ANC
        dsl.data = CPPDataPacker()
            .add(on)
            .build()
    }
}
