/*
 * Builds a set request for the BlockParty feature's disconnect-guest function, with one guest's
 * MAC as its data. Each instance holds the address it targets.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.utils.MAC

class KickMemberFromBlockPartyRequest(private val address: MAC) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(p1: CPPSetRequestDSL) {
        p1.feature = Features.BlockParty
        p1.function = Features.BlockParty.Functions.DISCONNECT_GUEST
        // The payload is just the raw MAC bytes.
        p1.data = CPPDataPacker().add(address.bytes).build()
    }
}
