/*
 * Configures a payload-less set request for the ApolloBroadcaster STOP function. It holds no
 * state, so a single object serves every call.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object StopBroadcastRequest : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.ApolloBroadcaster
        execute.function = Features.ApolloBroadcaster.Functions.STOP
    }
}
