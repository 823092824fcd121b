/*
 * Sets up a get request for the WASP feature's audio-mode function and attaches
 * WaspAudioModeParser, so the reply payload is decoded into a WASPAudioMode.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPAudioMode
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

object WaspAudioModeRequest: (CPPGetRequestDSL<WASPAudioMode>) -> Unit{
    override fun invoke(p1: CPPGetRequestDSL<WASPAudioMode>) {
        p1.feature = Features.WASP
        p1.function = Features.WASP.Functions.GET_AUDIO_MODE
        p1.parser = WaspAudioModeParser
    }
}
