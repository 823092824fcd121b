/*
 * Sets up get and set requests for the headset sidetone level. The object fills a get request with
 * the HeadsetAudio feature, the get function and SideToneLevelParser. Set packs a given level into
 * a set request's data.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Builds the request to obtain sidetone level from the device
 */
object SideToneLevelRequest : (CPPGetRequestDSL<Int>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<Int>) {
        request.feature = Features.HeadsetAudio
        request.function = Features.HeadsetAudio.Functions.GET_SIDETONE_LEVEL
        request.parser = SideToneLevelParser
    }

    class Set(val level: Int) : (CPPSetRequestDSL) -> Unit {
        override fun invoke(execute: CPPSetRequestDSL) {
            execute.feature = Features.HeadsetAudio
            execute.function = Features.HeadsetAudio.Functions.SET_SIDETONE_LEVEL
            // Int.toByte keeps only the low eight bits, so a level of 300 is sent as 44.
            execute.data = CPPDataPacker().add(level.toByte()).build()
        }
    }
}
