/*
 * Sets up a get request for the region function, which belongs to the WiFiScan feature rather than
 * WASP. WiFiRegionParser decodes the reply into WiFiRegionInfo.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.WiFiRegionInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

object WiFiRegionRequest : (CPPGetRequestDSL<WiFiRegionInfo>) -> Unit {
    override fun invoke(p1: CPPGetRequestDSL<WiFiRegionInfo>) {
        p1.feature = Features.WiFiScan
        p1.function = Features.WiFiScan.Functions.GET_REGION
        p1.parser = WiFiRegionParser
    }

}
