package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Creates a new request object to set the Wifi region
 *
 * @param region the region index
 *
 */
internal class SetWiFiRegionRequest(private val region: Int) : ((CPPSetRequestDSL) -> Unit) {
    /**
     * The region Int is passed straight to the packer with no conversion to Byte, unlike most of
     * these requests.
     */
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.WiFiScan
        dsl.function = Features.WiFiScan.Functions.SET_REGION
        dsl.data = CPPDataPacker()
            .add(region)
            .build()
    }
}
