/*
 * Builds a get request for the AVS feature's GET_AVS_ID function with no data. AVSIdParser decodes
 * the String reply.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object GetAVSIdRequest : Function1<CPPGetRequestDSL<String>, Unit> {
    override fun invoke(request: CPPGetRequestDSL<String>) {
        request.feature = Features.AVS
        request.function = Features.AVS.Functions.GET_AVS_ID
        request.parser = AVSIdParser
    }
}
