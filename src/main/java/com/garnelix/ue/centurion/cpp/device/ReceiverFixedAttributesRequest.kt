/*
 * Builds a set request asking the XUpBroadcaster feature for the fixed attributes of one receiver.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.utils.MAC

internal class ReceiverFixedAttributesRequest(private val receiverAddress: MAC) :
    (CPPSetRequestDSL) -> Unit {

    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.XUpBroadcaster
        dsl.function = Features.XUpBroadcaster.Functions.GetFixedReceiverAttributes
        // The body is only the receiver's address bytes, which pick the receiver to query.
        dsl.data = CPPDataPacker().add(receiverAddress.bytes).build()
    }
}
