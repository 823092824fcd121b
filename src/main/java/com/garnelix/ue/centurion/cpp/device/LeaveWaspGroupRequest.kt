/*
 * Builds a set request for the WASP feature's leave-group function, with the target's MAC as its
 * only data. Each instance holds one target address.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.utils.MAC

class LeaveWaspGroupRequest(private val target: MAC) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(p1: CPPSetRequestDSL) {
        p1.feature = Features.WASP
        p1.function = Features.WASP.Functions.LEAVE_GROUP
        // Nothing is packed around the MAC bytes.
        p1.data = CPPDataPacker().add(target.bytes).build()
    }
}
