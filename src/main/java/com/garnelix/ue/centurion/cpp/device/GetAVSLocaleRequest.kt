/*
 * Builds a get request for the AVS feature's GET_LOCALE function with no data. AVSLocaleParser
 * decodes the Int reply.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object GetAVSLocaleRequest : Function1<CPPGetRequestDSL<Int>, Unit> {
    override fun invoke(request: CPPGetRequestDSL<Int>) {
        request.feature = Features.AVS
        request.function = Features.AVS.Functions.GET_LOCALE
        request.parser = AVSLocaleParser
    }
}
