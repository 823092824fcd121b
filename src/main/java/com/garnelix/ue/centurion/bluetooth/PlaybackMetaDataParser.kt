/*
 * Each instance is bound to one PlaybackMetadataType, which it passes with the raw payload into
 * PlaybackMetaData.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.devicedata.PlaybackMetaData
import com.garnelix.ue.centurion.avrcp.PlaybackMetadataType

internal class PlaybackMetaDataParser(private val type: PlaybackMetadataType) :
    (ByteArray) -> PlaybackMetaData {

    override fun invoke(bytes: ByteArray): PlaybackMetaData = PlaybackMetaData(bytes, type)
}
