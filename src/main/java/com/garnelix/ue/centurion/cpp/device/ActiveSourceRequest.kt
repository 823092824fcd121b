/*
 * Defines the get request for the active source on the SourceControl feature, sending no request
 * data.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * アクティブソース取得要求定義。
 */
internal object ActiveSourceRequest : (CPPGetRequestDSL<ChannelSource>) -> Unit {
    override fun invoke(execute: CPPGetRequestDSL<ChannelSource>) {
        execute.run {
        feature = Features.SourceControl
        function = Features.SourceControl.Functions.GetActiveSource
        parser = ActiveSourceParser
        // Attaches the ActiveSourceCache settings, so this request's result is stored under the
        // ACTIVE_SOURCE cache entry.
        cache(ActiveSourceCache)
    }
    }
}
