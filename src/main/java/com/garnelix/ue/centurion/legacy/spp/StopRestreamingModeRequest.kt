/*
 * Builds a Centurion set request that stops restreaming. It sets only the StopRestreaming command
 * and the Acknowledge result, with no payload.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

/**
 * Set the stop restreaming mode command
 */
internal object StopRestreamingModeRequest : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(
        execute: CenturionSetRequestDSL
    ) {
        // Data is never assigned here, so the request carries whatever default the DSL gives it.
        with(execute) {
            command =
                CenturionCommand.StopRestreaming
            result =
                CenturionCommand.Acknowledge
        }
    }
}
