/*
 * Configures a payload-less set request that calls the XUpBroadcaster ResetVolume function. It
 * holds no state, so it is a single object.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object SyncBroadcastVolumeRequest : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.XUpBroadcaster
        execute.function = Features.XUpBroadcaster.Functions.ResetVolume
    }
}
