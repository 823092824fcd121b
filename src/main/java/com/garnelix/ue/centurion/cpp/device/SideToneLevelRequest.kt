package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Builds the request to obtain sidetone level from the device
 */
object SideToneLevelRequest : (CPPGetRequestDSL<Int>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<Int>) {
        request.feature = Features.HeadsetAudio
        request.function = Features.HeadsetAudio.Functions.GET_SIDETONE_LEVEL
        // The parser must return an Int to match this request's type parameter, so a parser of
        // another type will not compile.
        request.parser = SideToneLevelParser
    }
}
