/*
 * Fills a set request with the OTA feature and its disable function and nothing else, so no
 * payload is sent. One shared instance serves every caller.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Sends the OTA feature's disable command; feature and function alone form the request.
 */
internal object DisableOTARequest : (CPPSetRequestDSL) -> Unit {
    override fun invoke(request: CPPSetRequestDSL) {
        request.feature = Features.OTA
        request.function = Features.OTA.Functions.DISABLE_OTA
    }
}
