/*
 * Builds an OTA set request that carries only the NOP command, with no payload or timeout change.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.OTASetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.ota.OTACommand

internal object NopOtaCommand : (OTASetRequestDSL) -> Unit {
    override fun invoke(execute: OTASetRequestDSL) {
        execute.command = OTACommand.NOP
    }
}
