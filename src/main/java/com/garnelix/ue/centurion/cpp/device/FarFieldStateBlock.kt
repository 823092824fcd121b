/*
 * Configures a get request on the FarField feature's GET_STATE function, with FarFieldStateParser
 * turning the reply into an Int.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object FarFieldStateBlock : (CPPGetRequestDSL<Int>) -> Unit {

    override fun invoke(request: CPPGetRequestDSL<Int>) {
        request.feature = Features.FarField
        request.function = Features.FarField.Functions.GET_STATE
        // No request data or cache block is set, unlike FeatureCountBlock.
        request.parser = FarFieldStateParser
    }
}
