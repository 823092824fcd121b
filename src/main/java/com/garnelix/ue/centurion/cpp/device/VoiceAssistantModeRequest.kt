/*
 * Fills a get request with the VoiceAssistant feature and the GET_MODE function. It attaches
 * VoiceAssistantModeParser, so the reply payload reaches the caller as an Int.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Builds the request to retrieve the voice assistant mode
 */
object VoiceAssistantModeRequest : (CPPGetRequestDSL<Int>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<Int>) {
        request.feature = Features.VoiceAssistant
        request.function = Features.VoiceAssistant.Functions.GET_MODE
        request.parser = VoiceAssistantModeParser
    }
}
