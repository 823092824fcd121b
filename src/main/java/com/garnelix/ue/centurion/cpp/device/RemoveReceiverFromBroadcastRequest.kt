/*
 * Builds an XUpBroadcaster set request that drops one receiver from the broadcast link. The
 * receiver is identified by the MAC address given at construction.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.utils.MAC

/**
 * [RemoveReceiverFromBroadcastRequest] function allows for clients to remove one receiver from
 * a specific xUp broadcasting link
 */
class RemoveReceiverFromBroadcastRequest(private val receiverAddress: MAC) : (CPPSetRequestDSL) -> Unit {
    /**
     * The payload holds only the receiver's MAC bytes, so the receiver is identified by address
     * alone.
     */
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.XUpBroadcaster
        dsl.function = Features.XUpBroadcaster.Functions.RemoveReceiverFromBroadcast
        // Nothing is packed before or after the address bytes, so the payload holds the MAC alone.
        dsl.data = CPPDataPacker()
            .add(receiverAddress.bytes)
            .build()
    }
}
