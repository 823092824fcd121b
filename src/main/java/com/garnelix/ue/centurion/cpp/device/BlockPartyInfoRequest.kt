/*
 * Fills a get request for the BlockParty feature with the guest-list read function and
 * BlockPartyInfoParser, so the reply is returned as BlockPartyInfo.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.blockparty.BlockPartyInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

object BlockPartyInfoRequest : (CPPGetRequestDSL<BlockPartyInfo>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<BlockPartyInfo>) {
        request.apply {
            feature = Features.BlockParty
            function = Features.BlockParty.Functions.GET_GUEST_LIST
            parser = BlockPartyInfoParser
        }
    }
}
