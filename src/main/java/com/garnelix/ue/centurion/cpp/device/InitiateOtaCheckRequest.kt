/*
 * Fills a set-request builder so it targets the OTA feature's initiate-OTA-check function and sets
 * no data.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

object InitiateOtaCheckRequest : (CPPSetRequestDSL) -> Unit {
    override fun invoke(p1: CPPSetRequestDSL) {
        p1.feature = Features.OTA
        p1.function = Features.OTA.Functions.INITIATE_OTA_CHECK
    }
}
