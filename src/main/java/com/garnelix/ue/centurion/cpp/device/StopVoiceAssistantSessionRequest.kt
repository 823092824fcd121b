/*
 * Configures a set request ending a VoiceAssistant session, the payload-less counterpart of
 * StartVoiceAssistantSessionRequest.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object StopVoiceAssistantSessionRequest : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.VoiceAssistant
        execute.function = Features.VoiceAssistant.Functions.STOP_SESSION
    }
}
