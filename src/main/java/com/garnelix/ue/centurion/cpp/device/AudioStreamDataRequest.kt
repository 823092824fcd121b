/*
 * Defines reading and writing of audio stream data on the AVS feature. The object itself
 * configures the get request and decodes the reply into TokenInfo through AudioStreamDataParser.
 * The nested Set class configures the matching set request, which packs a stream token and an
 * offset as its data.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.TokenInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * オーディオストリームデータ取得要求定義。
 */
internal object AudioStreamDataRequest : (CPPGetRequestDSL<TokenInfo>) -> Unit {
    override fun invoke(execute: CPPGetRequestDSL<TokenInfo>) = execute.run {
        feature = Features.AVS
        function = Features.AVS.Functions.GET_AVS_AUDIO_STREAM_DATA
        parser = AudioStreamDataParser
    }

    /**
     * A nullable token is accepted here, but it is only checked once the request is invoked.
     */
    class Set(
        private val streamToken: String?,
        private val offset: Int
    ) : (CPPSetRequestDSL) -> Unit {

        override fun invoke(execute: CPPSetRequestDSL) {
            execute.feature = Features.AVS
            execute.function = Features.AVS.Functions.SET_AVS_AUDIO_STREAM_DATA
            // Guava's checkNotNull throws NullPointerException on a null token, so the failure
            // happens here rather than at construction; the token is packed before the offset.
            execute.data = CPPDataPacker()
                    .add(Preconditions.checkNotNull(streamToken))
                    .add(offset)
                    .build()
        }
    }
}
