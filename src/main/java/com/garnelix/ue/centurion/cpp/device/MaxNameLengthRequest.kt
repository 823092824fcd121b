/*
 * Sets up a get request for the DeviceName feature's maximum name length, with MaxNameLengthParser
 * decoding the reply and MaxNameLengthCache supplying the permanent cache settings.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object MaxNameLengthRequest : (CPPGetRequestDSL<Int>) -> Unit {
	override fun invoke(request: CPPGetRequestDSL<Int>) {
		request.feature = Features.DeviceName
		request.function = Features.DeviceName.Functions.GET_NAME_MAX_LENGTH
		request.parser = MaxNameLengthParser
		request.cache(MaxNameLengthCache)
	}
}
