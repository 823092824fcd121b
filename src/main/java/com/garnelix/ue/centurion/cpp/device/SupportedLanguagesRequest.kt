package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.devicedata.Language

/**
 * Builds the request to retrieve the list of languages that the device supports
 */
object SupportedLanguagesRequest : (CPPGetRequestDSL<List<Language>>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<List<Language>>) {
        request.feature = Features.Earcon
        request.function = Features.Earcon.Functions.GET_LANGUAGE_CAPABILITY
        request.parser = SupportedLanguagesParser
        // This is the only request in this set that attaches a cache, so the language list uses
        // the permanent SupportedLanguagesCache entry.
        request.cache(SupportedLanguagesCache)
    }
}
