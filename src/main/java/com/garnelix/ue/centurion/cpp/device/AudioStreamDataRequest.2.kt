package com.garnelix.ue.centurion.cpp.device

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * The token is nullable here, but invoke requires it to be present.
 */
internal class AudioStreamDataRequest(
    private val streamToken: String?,
    private val offset: Int
) : (CPPSetRequestDSL) -> Unit {

    override fun invoke(execute: CPPSetRequestDSL) {
        execute.setFeature(Features.AVS)
        execute.setFunction(Features.AVS.Functions.SET_AVS_AUDIO_STREAM_DATA)
        // checkNotNull throws when the token is null, so the payload is never built without a
        // token. The offset follows the token.
        execute.setData(
            CPPDataPacker()
                .add(Preconditions.checkNotNull(streamToken))
                .add(offset)
                .build()
        )
    }
}
