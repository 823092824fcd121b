/*
 * Configures a get request for the ApolloReceiver status, and ReceiverStatusParser turns the reply
 * into a ReceiverStatus.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.ReceiverStatus
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object ReceiverStatusRequest : (CPPGetRequestDSL<ReceiverStatus>) -> Unit {

    override fun invoke(dsl: CPPGetRequestDSL<ReceiverStatus>) {
        dsl.feature = Features.ApolloReceiver
        dsl.function = Features.ApolloReceiver.Functions.GET_STATUS
        dsl.parser = ReceiverStatusParser
    }
}
