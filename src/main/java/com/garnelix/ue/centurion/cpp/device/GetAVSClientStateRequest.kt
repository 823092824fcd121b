/*
 * Builds a get request for the AVS feature's GET_AVS_CLIENT_STATE function with no data.
 * AVSClientStateParser decodes the Int reply.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object GetAVSClientStateRequest : Function1<CPPGetRequestDSL<Int>, Unit> {
    override fun invoke(request: CPPGetRequestDSL<Int>) {
        request.feature = Features.AVS
        request.function = Features.AVS.Functions.GET_AVS_CLIENT_STATE
        request.parser = AVSClientStateParser
    }
}
