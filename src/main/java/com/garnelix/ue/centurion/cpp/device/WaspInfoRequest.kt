/*
 * Sets up a get request for the WASP feature's info function and pairs it with WaspInfoParser, so
 * the reply arrives as WASPInfo.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

object WaspInfoRequest : (CPPGetRequestDSL<WASPInfo>) -> Unit {
    override fun invoke(p1: CPPGetRequestDSL<WASPInfo>) {
        p1.feature = Features.WASP
        p1.function = Features.WASP.Functions.GET_INFO
        p1.parser = WaspInfoParser
    }
}
