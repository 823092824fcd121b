/*
 * Builds a Centurion BeginDeviceDiscovery set request that carries no data and is matched against
 * an Acknowledge result.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object BeginDeviceDiscoveryModeCommand : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(execute: CenturionSetRequestDSL) {
        execute.command = CenturionCommand.BeginDeviceDiscovery
        execute.result = CenturionCommand.Acknowledge
    }
}
