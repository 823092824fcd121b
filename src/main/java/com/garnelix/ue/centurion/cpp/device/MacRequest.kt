/*
 * Sets up a get request for the MAC through the WiFiConnectionStatus feature, with MacParser
 * decoding the reply and MacCache's settings attached through request.cache.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.utils.MAC

internal object MacRequest : (CPPGetRequestDSL<MAC>) -> Unit {
	override fun invoke(request: CPPGetRequestDSL<MAC>) {
		request.feature = Features.WiFiConnectionStatus
		request.function = Features.WiFiConnectionStatus.Functions.GET_MAC
		request.parser = MacParser
		request.cache(MacCache)
	}
}
