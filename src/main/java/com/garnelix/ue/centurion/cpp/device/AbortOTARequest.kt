/*
 * Stateless request builder that sets only the HeadsetOTA feature and its abort function.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Request builder that sends the headset OTA abort command; it carries no payload, so only feature
 * and function are set.
 */
internal object AbortOTARequest : (CPPSetRequestDSL) -> Unit {
    /**
     * The request's data is left as it was, because this command has no payload.
     */
    override fun invoke(request: CPPSetRequestDSL) {
        request.feature = Features.HeadsetOTA
        request.function = Features.HeadsetOTA.Functions.ABORT_OTA
    }
}
