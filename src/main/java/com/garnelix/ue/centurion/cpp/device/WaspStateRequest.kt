/*
 * Sets up a get request for the WASP state function and plugs in WaspStateParser, which turns the
 * reply payload into a WASPState.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPState
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

object WaspStateRequest : (CPPGetRequestDSL<WASPState>) -> Unit {

    override fun invoke(p1: CPPGetRequestDSL<WASPState>) {
        p1.feature = Features.WASP
        p1.function = Features.WASP.Functions.GET_STATE
        p1.parser = WaspStateParser
    }
}
