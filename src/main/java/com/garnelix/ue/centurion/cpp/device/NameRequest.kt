package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Reads the device name from DeviceName and caches the result according to the policy in
 * NameCache.
 */
internal object NameRequest : (CPPGetRequestDSL<String>) -> Unit {
	override fun invoke(request: CPPGetRequestDSL<String>) {
		request.feature = Features.DeviceName
		request.function = Features.DeviceName.Functions.GET_NAME
		request.parser = NameParser
		request.cache(NameCache)
	}
}
