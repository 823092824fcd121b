/*
 * Builds a SetBLEState request that expects Acknowledge and packs the enable flag as the payload.
 * It attaches a BLEStateCacheUpdate carrying the same flag, so the cached ReturnBLEState entry
 * matches what was sent.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

internal class SetBLEStateRequest(private val enable: Boolean) :
    (CenturionSetRequestDSL) -> Unit {
    override fun invoke(execute: CenturionSetRequestDSL) {
        with(execute) {
            command = CenturionCommand.SetBLEState
            result = CenturionCommand.Acknowledge
            data = DataPacker().add(enable).build()
            updateCache(BLEStateCacheUpdate(enable))
        }
    }
}
