/*
 * Decodes a fixed-layout binary payload into an immutable snapshot of group state, Wi-Fi role,
 * audio role, audio state and group ID.
 */
package com.garnelix.ue.centurion.cpp.devicedata.wasp

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class WASPState(val state: WASPGroupState,
                    val wifiRole: WASPWiFiRole,
                    val audioRole: WASPAudioRole,
                    val audioState: WASPAudioState,
                    val groupID: Int) {
    companion object {
        // =WASPGroupState(1u)WASPRole(1u)WASPRole(1u)WASPAudioState(1u)WASPGroupId(4u)
        // =WASPState
        fun buildFromPayload(payload: ByteArray): WASPState {
            // Guava's checkNotNull throws NullPointerException if a Java caller passes null; the
            // unpacker then hands out the fields one after another.
            val data = CPPDataUnpacker(Preconditions.checkNotNull(payload))

            // Each read advances the unpacker, so these statements must keep the wire order;
            // swapping two of them would assign bytes to the wrong fields.
            val state = WASPGroupState.fromCode(data.uByte)
            val wifiRole = WASPWiFiRole.fromCode(data.uByte)
            val audioRole = WASPAudioRole.fromCode(data.uByte)
            val audioState = WASPAudioState.fromCode(data.uByte)
            val groupID = data.int

            return WASPState(
                state = state,
                wifiRole = wifiRole,
                audioRole = audioRole,
                audioState = audioState,
                groupID = groupID)
        }
    }
}
