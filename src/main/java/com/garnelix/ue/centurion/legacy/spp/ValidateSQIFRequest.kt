/*
 * Builds an OTA request that validates the SQIF. It uses the OTA request DSL and sets only the
 * VALIDATE_SQIF command, with no data.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.OTASetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.ota.OTACommand

/**
 * OTA command to validate the SQIF
 */
internal object ValidateSQIFRequest : (OTASetRequestDSL) -> Unit {
    override fun invoke(
        executeOTA: OTASetRequestDSL
    ) {
        executeOTA.command =
            OTACommand.VALIDATE_SQIF
    }
}
