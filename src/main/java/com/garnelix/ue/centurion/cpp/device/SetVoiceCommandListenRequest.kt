/*
 * Points a set request at the AVS voice-command-listen function without touching dsl.data.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Holds no state, so one shared instance serves all callers.
 */
internal object SetVoiceCommandListenRequest : ((CPPSetRequestDSL) -> Unit) {
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.AVS
        dsl.function = Features.AVS.Functions.SET_VOICE_COMMAND_LISTEN
    }
}
