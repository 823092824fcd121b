/*
 * Builds a WASP set request for entering a group from a join method and a group ID. Both values
 * are fixed at construction, so one instance always asks to join the same group in the same way.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPGroupMethod
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import unsigned.toUByte

/**
 * Joins a WASP group with the given method and group ID.
 */
internal class EnterWaspGroupRequest(
    private val method: WASPGroupMethod,
    private val groupID: Int
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(request: CPPSetRequestDSL) {
        request.feature = Features.WASP
        request.function = Features.WASP.Functions.ENTER_GROUP
        // The method code is packed as an unsigned byte, followed by the group ID added as a full
        // Int.
        request.data = CPPDataPacker()
            .add(method.code.toUByte())
            .add(groupID)
            .build()
    }
}
