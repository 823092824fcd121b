/*
 * Sets up a get request on the Earcon feature's language capability function, with
 * LanguageCapabilityParser decoding the reply into an Int.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object LanguageCapabilityRequest : (CPPGetRequestDSL<Int>) -> Unit {
	override fun invoke(request: CPPGetRequestDSL<Int>) {
		request.feature = Features.Earcon
		request.function = Features.Earcon.Functions.GET_LANGUAGE_CAPABILITY
		request.parser = LanguageCapabilityParser
	}

}
