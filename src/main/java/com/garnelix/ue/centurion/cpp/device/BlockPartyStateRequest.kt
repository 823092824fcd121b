package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Configures a get request for the Block Party state; the reply's first byte is mapped to a state
 * by BlockPartyStateParser.
 */
object BlockPartyStateRequest : (CPPGetRequestDSL<BlockPartyState>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<BlockPartyState>) {
        request.apply {
            feature = Features.BlockParty
            function = Features.BlockParty.Functions.GET_STATE
            parser = BlockPartyStateParser
        }
    }
}
