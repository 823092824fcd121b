/*
 * Stateless set request builder for the headset connection info feature. It is a singleton because
 * it takes no arguments and sends no data.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Request that tells the headset to connect to its dongle; it carries no payload.
 */
internal object ConnectDongleRequest : (CPPSetRequestDSL) -> Unit {
    /**
     * Only feature and function are set, and request.data is left as it was.
     */
    override fun invoke(request: CPPSetRequestDSL) {
        request.feature = Features.HeadsetBtConnInfo
        request.function = Features.HeadsetBtConnInfo.Functions.CONNECT_DONGLE
    }
}
