package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Reads the microphone mute status through the HeadsetAudio feature; this result is not cached.
 */
internal object MicMuteStatusRequest : ((CPPGetRequestDSL<Boolean>) -> Unit) {
	override fun invoke(request: CPPGetRequestDSL<Boolean>) {
		request.feature = Features.HeadsetAudio
		request.function = Features.HeadsetAudio.Functions.GET_MIC_MUTE_STATUS
		request.parser = MicMuteStatusParser
	}
}
