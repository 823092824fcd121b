/*
 * Builds a get request for the HeadsetAudio feature's GET_ANC_STATUS function with no data.
 * ANCStatusParser decodes the Boolean reply.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object GetANCStatusRequest : Function1<CPPGetRequestDSL<Boolean>, Unit> {
    override fun invoke(request: CPPGetRequestDSL<Boolean>) {
        request.feature = Features.HeadsetAudio
        request.function = Features.HeadsetAudio.Functions.GET_ANC_STATUS
        request.parser = ANCStatusParser
    }
}
