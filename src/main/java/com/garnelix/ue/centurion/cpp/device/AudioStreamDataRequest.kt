package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.TokenInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * オーディオストリームデータ取得要求定義。
 */
internal object AudioStreamDataRequest : (CPPGetRequestDSL<TokenInfo>.() -> Unit) {
    /**
     * Sends no data and sets no cache; the reply is parsed into TokenInfo.
     */
    override fun invoke(execute: CPPGetRequestDSL<TokenInfo>) = execute.run {
        feature = Features.AVS
        function = Features.AVS.Functions.GET_AVS_AUDIO_STREAM_DATA
        parser = AudioStreamDataParser
    }
}
