/*
 * Sets up a get request for the LocalLog feature's GET_LOG function, and LogParser passes the
 * reply bytes through without decoding them.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object LogRequest : (CPPGetRequestDSL<ByteArray>) -> Unit {
	override fun invoke(request: CPPGetRequestDSL<ByteArray>) {
		request.feature = Features.LocalLog
		request.function = Features.LocalLog.Functions.GET_LOG
		request.parser = LogParser
	}
}
