package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Builds the request to obtain sticky party up state from the device
 */
object StickyTWSOrPartyUpFlagRequest : (CPPGetRequestDSL<Boolean>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<Boolean>) {
        // This shares the XUpBroadcaster feature with TWSBalanceRequest, and only the function
        // differs between the two.
        request.feature = Features.XUpBroadcaster
        request.function = Features.XUpBroadcaster.Functions.GetStickyXUPFlag
        request.parser = StickyTWSOrPartyUpFlagParser
    }
}
