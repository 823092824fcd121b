/*
 * Defines the BlockParty state commands: the get request pairs the state read function with
 * BlockPartyStateParser, and Set sends the on flag to the state write function, with no cache
 * configured on either side.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

object BlockPartyStateRequest : (CPPGetRequestDSL<BlockPartyState>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<BlockPartyState>) {
        request.apply {
            feature = Features.BlockParty
            function = Features.BlockParty.Functions.GET_STATE
            parser = BlockPartyStateParser
        }
    }

    class Set(
        private val on: Boolean
    ) : (CPPSetRequestDSL) -> Unit {
        override fun invoke(execute: CPPSetRequestDSL) {
            execute.feature = Features.BlockParty
            execute.function = Features.BlockParty.Functions.SET_STATE
            // The Boolean is packed by CPPDataPacker.add, the same call BleStateRequest.Set uses
            // for its flag.
            execute.data = CPPDataPacker()
                    .add(on)
                    .build()
        }
    }
}
