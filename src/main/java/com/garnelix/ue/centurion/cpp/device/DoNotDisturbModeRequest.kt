/*
 * Builds the two requests for the headset's do-not-disturb mode. The object itself sets up a get
 * request decoded by DoNotDisturbModeParser, and Set sets up a set request that carries the new
 * state.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal object DoNotDisturbModeRequest : (CPPGetRequestDSL<Boolean>) -> Unit {

    override fun invoke(builder: CPPGetRequestDSL<Boolean>) {
        with(builder) {
            feature = Features.HeadsetMisc
            function = Features.HeadsetMisc.Functions.GET_DO_NOT_DISTURB_MODE
            parser = DoNotDisturbModeParser
        }
    }

    /**
     * Each instance holds one target state. The get request above sets no data, while this one
     * sends the flag as its only payload.
     */
    class Set(
        private val on: Boolean
    ) : (CPPSetRequestDSL) -> Unit {
        override fun invoke(execute: CPPSetRequestDSL) {
            execute.feature = Features.HeadsetMisc
            execute.function = Features.HeadsetMisc.Functions.SET_DO_NOT_DISTURB_MODE
            // The flag is packed as a Boolean by CPPDataPacker, and no parser is assigned here.
            execute.data = CPPDataPacker()
                    .add(on)
                    .build()
        }
    }
}
