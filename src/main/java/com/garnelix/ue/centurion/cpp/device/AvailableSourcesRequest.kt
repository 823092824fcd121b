/*
 * Fills a get request for the SourceControl feature with the function that reads available sources
 * and with AvailableSourcesParser, so the reply arrives as a list of ChannelSource.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

object AvailableSourcesRequest : (CPPGetRequestDSL<List<ChannelSource>>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<List<ChannelSource>>) {
        request.apply {
            feature = Features.SourceControl
            function = Features.SourceControl.Functions.GetAvailableSources
            parser = AvailableSourcesParser
        }
    }
}
