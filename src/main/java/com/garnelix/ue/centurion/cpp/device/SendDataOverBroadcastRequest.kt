/*
 * Builds an XUpBroadcaster set request that sends one packet of raw data over the active broadcast
 * link, tagged with a one-byte packet id.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import unsigned.toUByte

/**
 * This function is used by transmitters to send data out over the air over an active xUp broadcasting link
 */
class SendDataOverBroadcastRequest(private val packetId: Int, private val packageData: ByteArray) :
    (CPPSetRequestDSL) -> Unit {
    /**
     * The packet id is packed as one unsigned byte ahead of the raw data, so only its low 8 bits
     * survive; for example, 300 is sent as 44.
     */
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.XUpBroadcaster
        dsl.function = Features.XUpBroadcaster.Functions.SendDataOverBroadcast
        // Nothing else is packed after the data, so an empty data array leaves a payload of only
        // the id byte.
        dsl.data = CPPDataPacker()
            .add(packetId.toUByte())
            .add(packageData)
            .build()
    }
}
