package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Creates a request for setting voice assistant mode
 *
 * @param mode The mode to set
 *
 */
internal class SetVoiceAssistantModeRequest(private val mode: VoiceAssistantMode) : ((CPPSetRequestDSL) -> Unit) {
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.VoiceAssistant
        dsl.function = Features.VoiceAssistant.Functions.SET_MODE
        // Only the low eight bits of mode.code are sent, because toByte truncates; for example, a
        // code of 257 would arrive as 1.
        dsl.data = CPPDataPacker().add(mode.code.toByte()).build()
    }
}
