/*
 * Sets up a get request for the current source under the SourceControl feature. It sends no data,
 * and GetCurrentSourceParser turns the one-byte reply into a ChannelSource.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object GetCurrentSourceRequest : (CPPGetRequestDSL<ChannelSource>) -> Unit {

    override fun invoke(builder: CPPGetRequestDSL<ChannelSource>) {
        with(builder) {
            feature = Features.SourceControl
            function = Features.SourceControl.Functions.GetCurrentSource
            parser = GetCurrentSourceParser
        }
    }
}
