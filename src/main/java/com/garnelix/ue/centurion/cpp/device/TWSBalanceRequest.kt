package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Builds the request to obtain the balance from the device
 */
object TWSBalanceRequest : (CPPGetRequestDSL<Byte>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<Byte>) {
        request.feature = Features.XUpBroadcaster
        // The balance comes back as a single Byte, which gives this request its type parameter.
        request.function = Features.XUpBroadcaster.Functions.GetStereoBalance
        request.parser = TWSBalanceParser
    }
}
