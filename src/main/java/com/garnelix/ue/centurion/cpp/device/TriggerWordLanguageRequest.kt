package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Builds the request to get enabled language of the trigger words
 */
object TriggerWordLanguageRequest : (CPPGetRequestDSL<Int>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<Int>) {
        request.feature = Features.FarField
        // The language comes back as an Int decoded from a byte parcel, not as a Language value.
        request.function = Features.FarField.Functions.GET_TRIG_WORD_LANGUAGE
        request.parser = TriggerWordLanguageParser
    }
}
