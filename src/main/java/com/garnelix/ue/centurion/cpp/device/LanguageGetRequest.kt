/*
 * Sets up a get request that reads the current Language through the Earcon feature's GET_LANGUAGE
 * function, with LanguageParser decoding the reply.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.devicedata.Language

internal object LanguageGetRequest : ((CPPGetRequestDSL<Language>) -> Unit) {

	override fun invoke(request: CPPGetRequestDSL<Language>) {
		request.feature = Features.Earcon
		request.function = Features.Earcon.Functions.GET_LANGUAGE
		request.parser = LanguageParser
	}
}
