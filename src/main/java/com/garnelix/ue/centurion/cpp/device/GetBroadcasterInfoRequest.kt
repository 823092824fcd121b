/*
 * Configures a get request for the GET_BROADCAST_INFO function of ApolloBroadcaster, and
 * BroadcasterInfoParser turns the reply payload into a BroadcasterInfo.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.BroadcasterInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object GetBroadcasterInfoRequest : (CPPGetRequestDSL<BroadcasterInfo>) -> Unit {
    override fun invoke(dsl: CPPGetRequestDSL<BroadcasterInfo>) {
        // Only feature, function and parser are assigned, so this request packs no data of its
        // own.
        with(dsl) {
            feature = Features.ApolloBroadcaster
            function = Features.ApolloBroadcaster.Functions.GET_BROADCAST_INFO
            parser = BroadcasterInfoParser
        }
    }
}
