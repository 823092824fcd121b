/*
 * Decodes a playback metadata reply by skipping six header bytes, then reading one result code
 * byte and a string message; type comes from the caller, not the payload.
 */
package com.garnelix.ue.centurion.devicedata

import com.garnelix.ue.centurion.avrcp.PlaybackMetadataType
import com.garnelix.ue.centurion.ultis.DataUnpacker

class PlaybackMetaData(payload: ByteArray, var type: PlaybackMetadataType) {
    var resultCode: Byte
    var message: String

    init {
        val unpacker = DataUnpacker(payload)
        unpacker.getByteArray(6) // Skip header bytes
        resultCode = unpacker.getByte()
        message = unpacker.getString()
    }

    override fun toString() = message

}
