/*
 * Decodes a playback metadata reply by reading, in argument order, six address bytes, then one
 * type code byte taken as unsigned, then a string; the argument order is the read order.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.avrcp.PlaybackMetadata
import com.garnelix.ue.centurion.avrcp.PlaybackMetadataType
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import com.garnelix.ue.centurion.utils.MAC
import unsigned.toUInt

internal object PlaybackMetadataParser : (DataUnpacker) -> PlaybackMetadata {

    override fun invoke(unpacker: DataUnpacker) = PlaybackMetadata(
            MAC(unpacker.getByteArray(6)),
            PlaybackMetadataType.fromCode(unpacker.byte.toUInt()),
            unpacker.string
    )
}
