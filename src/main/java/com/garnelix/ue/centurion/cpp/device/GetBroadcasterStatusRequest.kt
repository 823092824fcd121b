/*
 * Configures a get request for the GET_STATUS function of ApolloBroadcaster, and
 * BroadcasterStatusParser decodes the reply payload into a BroadcasterStatus.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.BroadcasterStatus
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object GetBroadcasterStatusRequest : (CPPGetRequestDSL<BroadcasterStatus>) -> Unit {
    override fun invoke(dsl: CPPGetRequestDSL<BroadcasterStatus>) {
        // Only feature, function and parser are assigned, so this request packs no data of its
        // own.
        with(dsl) {
            feature = Features.ApolloBroadcaster
            function = Features.ApolloBroadcaster.Functions.GET_STATUS
            parser = BroadcasterStatusParser
        }
    }
}
