/*
 * Builds a SetBlockPartyState request that expects Acknowledge, with the on flag as its only
 * payload value. Unlike the BLE and gesture requests, it attaches no cache update.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

internal class SetBlockPartyStateRequest(private val on: Boolean) :
    (CenturionSetRequestDSL) -> Unit {
    override fun invoke(execute: CenturionSetRequestDSL) {
        with(execute) {
            command = CenturionCommand.SetBlockPartyState
            result = CenturionCommand.Acknowledge
            data = DataPacker().add(on).build()
        }
    }
}
