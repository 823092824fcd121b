/*
 * Builds a SetGestureEnable request that expects Acknowledge and packs the on flag as the payload.
 * It queues a GestureStateCacheUpdate with that same flag, so the ReturnGestureEnable cache entry
 * follows the value sent.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

internal class SetGestureStateRequest(private val on: Boolean) :
    (CenturionSetRequestDSL) -> Unit {
    override fun invoke(execute: CenturionSetRequestDSL) {
        with(execute) {
            command = CenturionCommand.SetGestureEnable
            result = CenturionCommand.Acknowledge
            data = DataPacker().add(on).build()
            updateCache(GestureStateCacheUpdate(on))
        }
    }
}
