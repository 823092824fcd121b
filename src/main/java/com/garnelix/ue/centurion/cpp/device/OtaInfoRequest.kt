/*
 * Sets up a get request for the OTA feature's GET_OTA_STATUS function, with OtaInfoParser turning
 * the reply into an OTAInfo.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.OTAInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object OtaInfoRequest : ((CPPGetRequestDSL<OTAInfo>) -> Unit) {
    override fun invoke(request: CPPGetRequestDSL<OTAInfo>) {
        request.feature = Features.OTA
        request.function = Features.OTA.Functions.GET_OTA_STATUS
        request.parser = OtaInfoParser
    }
}
