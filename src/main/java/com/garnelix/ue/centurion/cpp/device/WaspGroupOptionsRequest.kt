/*
 * Sets up a get request for the WASP group-options function. The attached WaspGroupOptionsParser
 * turns the reply bytes into WASPGroupOptions.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPGroupOptions
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

object WaspGroupOptionsRequest : (CPPGetRequestDSL<WASPGroupOptions>) -> Unit {

    override fun invoke(p1: CPPGetRequestDSL<WASPGroupOptions>) {
        p1.feature = Features.WASP
        p1.function = Features.WASP.Functions.GET_GROUP_OPTIONS
        // The parser's result type must match the request's type argument.
        p1.parser = WaspGroupOptionsParser
    }
}
