/*
 * Fills a get-request DSL to ask the XUpBroadcaster feature for its broadcast mode, and
 * BroadcastConfigurationParser decodes the reply bytes into a BroadcastConfiguration.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.xup.BroadcastConfiguration

internal object GetBroadcastModeRequest : (CPPGetRequestDSL<BroadcastConfiguration>) -> Unit {
    override fun invoke(dsl: CPPGetRequestDSL<BroadcastConfiguration>) = with(dsl) {
        feature = Features.XUpBroadcaster
        function = Features.XUpBroadcaster.Functions.GetBroadcastMode
        parser = BroadcastConfigurationParser
    }
}
