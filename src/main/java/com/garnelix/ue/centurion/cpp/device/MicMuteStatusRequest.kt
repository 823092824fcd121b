/*
 * Builds HeadsetAudio requests for the microphone mute state. The object sets up a get request
 * whose reply MicMuteStatusParser decodes, and the nested Set sets up a SET_MIC_MUTE request that
 * carries the wanted flag.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal object MicMuteStatusRequest : ((CPPGetRequestDSL<Boolean>) -> Unit) {
	override fun invoke(request: CPPGetRequestDSL<Boolean>) {
		request.feature = Features.HeadsetAudio
		request.function = Features.HeadsetAudio.Functions.GET_MIC_MUTE_STATUS
		request.parser = MicMuteStatusParser
	}

    /**
     * The on flag is packed as the only value in the set payload.
     */
    class Set(private val on: Boolean) : (CPPSetRequestDSL) -> Unit {
        override fun invoke(execute: CPPSetRequestDSL) {
            execute.feature = Features.HeadsetAudio
            execute.function = Features.HeadsetAudio.Functions.SET_MIC_MUTE
            execute.data = CPPDataPacker().add(on).build()
        }

    }
}
