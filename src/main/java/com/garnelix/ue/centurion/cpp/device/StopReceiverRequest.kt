/*
 * Configures a payload-less set request for ApolloReceiver STOP, unlike StartReceiverRequest,
 * which packs connection data.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object StopReceiverRequest : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.ApolloReceiver
        execute.function = Features.ApolloReceiver.Functions.STOP
    }
}
