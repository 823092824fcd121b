/*
 * Fills a get request for the AVS feature with the refresh-token read function and
 * AvsRefreshTokenParser, so the caller receives the token as a String.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

object AvsRefreshTokenRequest : (CPPGetRequestDSL<String>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<String>) {
        request.apply {
            feature = Features.AVS
            function = Features.AVS.Functions.GET_AVS_REFRESH_TOKEN
            parser = AvsRefreshTokenParser
        }
    }
}
