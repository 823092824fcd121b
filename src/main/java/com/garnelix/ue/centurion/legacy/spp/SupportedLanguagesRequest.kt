/*
 * Single shared instance that fills a Centurion get request for the supported languages, decoding
 * the ReturnSupportedLanguage reply into a list of Language through SupportedLanguagesParser.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object SupportedLanguagesRequest : (CenturionGetRequestDSL<List<Language>>) -> Unit {
    override fun invoke(request: CenturionGetRequestDSL<List<Language>>) {
        request.command = CenturionCommand.QuerySupportedLanguage
        request.result = CenturionCommand.ReturnSupportedLanguage
        request.parser = SupportedLanguagesParser
        // Unlike the other get requests in these files, this one attaches a cache,
        // SupportedLanguagesCache.
        request.cache(SupportedLanguagesCache)
    }
}
