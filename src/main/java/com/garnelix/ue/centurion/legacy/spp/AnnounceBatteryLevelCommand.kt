/*
 * Builds a Centurion AnnounceBatteryLevel set request that carries no payload and expects an
 * Acknowledge result.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object AnnounceBatteryLevelCommand : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(execute: CenturionSetRequestDSL) {
        execute.command = CenturionCommand.AnnounceBatteryLevel
        execute.result = CenturionCommand.Acknowledge
    }
}
