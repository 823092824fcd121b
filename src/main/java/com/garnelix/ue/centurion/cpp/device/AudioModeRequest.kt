/*
 * Fills a set-request builder that sets the audio mode on the ApolloBroadcaster feature, sending
 * the chosen mode's code.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.AudioMode
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class AudioModeRequest(
    private val audioMode: AudioMode.Mode
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.ApolloBroadcaster
        execute.function = Features.ApolloBroadcaster.Functions.SET_AUDIO_MODE
        // The mode's code is narrowed to a single byte, which is the whole payload.
        execute.data = CPPDataPacker()
                .add(audioMode.code.toByte())
                .build()
    }
}
