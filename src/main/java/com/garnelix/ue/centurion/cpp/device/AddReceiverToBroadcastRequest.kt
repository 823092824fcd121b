/*
 * Set request builder for the XUp broadcaster that asks the device to add one receiver. It packs
 * the receiver's address and the chosen BroadcastAudioMode into the payload.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.xup.BroadcastAudioMode

/**
 * Builds the request that adds a receiver to an XUp broadcast, identified by its MAC address.
 */
internal class AddReceiverToBroadcastRequest(
    private val receiverAddress: MAC,
    private val mode: BroadcastAudioMode
) : (CPPSetRequestDSL) -> Unit {
    /**
     * The mode code is narrowed with toByte, so a code above 127 is sent as a negative byte. For
     * example, 200 becomes -56, and the bit pattern stays the same.
     */
    override fun invoke(request: CPPSetRequestDSL) {
        request.feature = Features.XUpBroadcaster
        request.function = Features.XUpBroadcaster.Functions.AddReceiverToBroadcast
        // Field order matters to the device: the raw MAC bytes first, then the mode code narrowed
        // to a single byte.
        request.data = CPPDataPacker()
            .add(receiverAddress.bytes)
            .add(mode.code.toByte())
            .build()
    }
}
