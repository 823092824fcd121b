/*
 * Builds a get request for playback metadata about one device address and metadata type, sends
 * both as payload, and decodes the ReturnPlaybackMetadata reply with PlaybackMetadataParser.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.avrcp.PlaybackMetadata
import com.garnelix.ue.centurion.avrcp.PlaybackMetadataType
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import com.garnelix.ue.centurion.utils.MAC

internal class PlaybackMetadataRequest(
    private val mac: MAC,
    private val type: PlaybackMetadataType,
    private val device: LegacySPPDevice
) : (CenturionGetRequestDSL<PlaybackMetadata>) -> Unit {

    override fun invoke(execute: CenturionGetRequestDSL<PlaybackMetadata>): Unit = with(execute) {
        command = CenturionCommand.QueryPlaybackMetadata
        result = CenturionCommand.ReturnPlaybackMetadata
        // Payload is the address bytes followed by the type code cut to one byte by toByte.
        data = DataPacker().add(mac.bytes).add(type.code.toByte()).build()
        parser = PlaybackMetadataParser
        // apply sets retryCount to 0 on the object requestParams returns before it becomes this
        // request's params, asking for zero retries.
        params = device.conductor.requestParams.apply { retryCount = 0 }
    }
}
