/*
 * Configures a payload-less set request that calls the AVS TRIGGER_VOICE_COMMAND function, kept as
 * one stateless object.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object TriggerVoiceCommandRequest : (CPPSetRequestDSL) -> Unit {

    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.AVS
        execute.function = Features.AVS.Functions.TRIGGER_VOICE_COMMAND
    }
}
