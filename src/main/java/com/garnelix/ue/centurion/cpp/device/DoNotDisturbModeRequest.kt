package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Reads the do-not-disturb flag from the misc feature; sends no request data.
 */
internal object DoNotDisturbModeRequest : (CPPGetRequestDSL<Boolean>) -> Unit {

    override fun invoke(builder: CPPGetRequestDSL<Boolean>) {
        with(builder) {
            feature = Features.HeadsetMisc
            function = Features.HeadsetMisc.Functions.GET_DO_NOT_DISTURB_MODE
            parser = DoNotDisturbModeParser
        }
    }
}
