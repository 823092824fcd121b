/*
 * Singleton function object that decodes a raw payload into a MetadataResultNotificationEvent by
 * reading its fields through a CPPDataUnpacker.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.avrcp.MetadataResultNotificationEvent
import com.garnelix.ue.centurion.avrcp.PlaybackMetadataType
import com.garnelix.ue.centurion.utils.MAC

import unsigned.toUInt

internal object MetadataResultNotificationEventParser : (ByteArray) -> MetadataResultNotificationEvent {
    override fun invoke(it: ByteArray): MetadataResultNotificationEvent {

        // Payload: 6-byte MAC address, metadata type byte, metadata string
        val unpacker = CPPDataUnpacker(it)
        // Kotlin evaluates arguments left to right, so the address, the type code and the string
        // are read in the same order as the payload lays them out.
        return MetadataResultNotificationEvent(
            MAC(unpacker.getByteArray(6)),
            PlaybackMetadataType.fromCode(unpacker.byte.toUInt()),
            unpacker.string
        )

    }
}
