/*
 * Parses a WASP group-join status from a payload that holds an int group ID followed by an
 * unsigned status byte, both read from one CPPDataUnpacker.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification.wasp

import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPGroupJoinStatus
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import com.garnelix.ue.centurion.notificate.INotification

class WASPGroupJoinStatusEvent(
    val groupID: Int,
    val status: WASPGroupJoinStatus
) : INotification {
    companion object {
        fun buildFromPayload(payload: ByteArray): WASPGroupJoinStatusEvent {
            val unpacker = CPPDataUnpacker(payload)

            // Arguments are evaluated from top to bottom, so the int is taken before the status
            // byte.
            return WASPGroupJoinStatusEvent(
                groupID = unpacker.int,
                status = WASPGroupJoinStatus.fromCode(unpacker.uByte)
            )
        }
    }
}
