/*
 * Builds an OTA set request that carries only the OTA_CANCEL command, with no data or expected
 * result set.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.OTASetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.ota.OTACommand

internal object CancelOtaCommand : (OTASetRequestDSL) -> Unit {
    override fun invoke(execute: OTASetRequestDSL) {
        execute.command = OTACommand.OTA_CANCEL
    }
}
