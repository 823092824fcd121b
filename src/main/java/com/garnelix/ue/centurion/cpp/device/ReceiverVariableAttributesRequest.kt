/*
 * Builds a set request asking the XUpBroadcaster feature for the variable attributes of one
 * receiver, in the same form as the fixed-attributes request.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.utils.MAC

internal class ReceiverVariableAttributesRequest(private val receiverAddress: MAC) :
    (CPPSetRequestDSL) -> Unit {

    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.XUpBroadcaster
        dsl.function = Features.XUpBroadcaster.Functions.GetVariableReceiverAttributes
        // The body holds only the receiver's address bytes.
        dsl.data = CPPDataPacker().add(receiverAddress.bytes).build()
    }
}
