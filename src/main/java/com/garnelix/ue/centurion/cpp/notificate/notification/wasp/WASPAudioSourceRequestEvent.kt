/*
 * Parses a WASP audio-source request with one CPPDataUnpacker, reading in sequence an unsigned
 * state byte, a six-byte requester MAC and then the host name string.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification.wasp

import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPRequestState
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.MAC

class WASPAudioSourceRequestEvent(
    val state: WASPRequestState,
    val requester: MAC,
    val hostName: String
) : INotification {
    companion object {
        fun buildFromPayload(payload: ByteArray): WASPAudioSourceRequestEvent {
            val unpacker = CPPDataUnpacker(payload)

            // Named arguments are evaluated in the order written, which here is also the read
            // order; reordering them would change which bytes each field gets.
            return WASPAudioSourceRequestEvent(
                state = WASPRequestState.fromCode(unpacker.uByte),
                requester = MAC(unpacker.getByteArray(6)),
                hostName = unpacker.string
            )
        }
    }

}
