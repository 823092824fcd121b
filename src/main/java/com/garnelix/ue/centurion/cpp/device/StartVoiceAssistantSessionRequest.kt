/*
 * Configures a set request that starts a VoiceAssistant session. Only feature and function are
 * set, and no payload is attached.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object StartVoiceAssistantSessionRequest : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.VoiceAssistant
        execute.function = Features.VoiceAssistant.Functions.START_SESSION
    }
}
