/*
 * Describes the gesture state get request: QueryGestureEnable is sent, GestureStateParser reads
 * the ReturnGestureEnable reply as a Boolean, and GestureStateCacheConfig handles caching.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object GestureStateRequest : (CenturionGetRequestDSL<Boolean>) -> Unit {

    override fun invoke(request: CenturionGetRequestDSL<Boolean>): Unit = with(request) {
        command = CenturionCommand.QueryGestureEnable
        result = CenturionCommand.ReturnGestureEnable
        parser = GestureStateParser
        cache(GestureStateCacheConfig)
    }
}
