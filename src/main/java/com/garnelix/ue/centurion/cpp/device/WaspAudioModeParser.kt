/*
 * Builds a WASPAudioMode from a response payload by handing it to WASPAudioMode.buildFromPayload.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPAudioMode

object WaspAudioModeParser : (ByteArray) -> WASPAudioMode {
    override fun invoke(it: ByteArray): WASPAudioMode = WASPAudioMode.buildFromPayload(it)
}
