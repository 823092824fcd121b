/*
 * Builds a set request that makes the device play an earcon, using the Earcon feature's play
 * function with a payload taken from the sound profile's code. Each invocation reads the profile
 * held since construction, so one instance always sends the same sound.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.cpp.utils.getCode
import com.garnelix.ue.centurion.devicedata.SoundProfile

/**
 * Asks the device to play the earcon that matches a SoundProfile.
 */
internal class EmitSoundRequest(
    private val sound: SoundProfile
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(request: CPPSetRequestDSL) {
        request.feature = Features.Earcon
        request.function = Features.Earcon.Functions.PLAY_EARCON
        // The sound code is packed as a Short, so codes outside the Short range wrap.
        request.data = CPPDataPacker()
            .add(sound.getCode().toShort())
            .build()
    }
}
