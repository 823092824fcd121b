/*
 * Decodes a group options payload of three flags followed by an audio switch code, all read in
 * that order from one CPPDataUnpacker.
 */
package com.garnelix.ue.centurion.cpp.devicedata.wasp

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class WASPGroupOptions(val smart: Boolean, val sticky: Boolean, val promiscuous: Boolean, val audioSwitchMode: WASPAudioSwitch) {
    companion object {
        fun buildFromPayload(payload: ByteArray) =
                with(CPPDataUnpacker(Preconditions.checkNotNull(payload))) {
                    // Argument order sets the read order, so swapping these named arguments would
                    // shift which byte each flag receives.
                    WASPGroupOptions(smart = boolean,
                            sticky = boolean,
                            promiscuous = boolean,
                            audioSwitchMode = WASPAudioSwitch.fromCode(uByte))
                }

    }
}
