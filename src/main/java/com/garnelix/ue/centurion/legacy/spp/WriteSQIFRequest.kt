/*
 * Builds an OTA request that writes the SQIF. It sets the WRITE_SQIF command and passes the
 * caller's byte array as data.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.OTASetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.ota.OTACommand

/**
 * OTA command to write the SQIF
 */
internal class WriteSQIFRequest(
    private val data: ByteArray
) : (OTASetRequestDSL) -> Unit {
    override fun invoke(
        setOTA: OTASetRequestDSL
    ) {
        setOTA.command = OTACommand.WRITE_SQIF
        // The bytes are assigned directly rather than packed through DataPacker as the Centurion
        // requests are.
        setOTA.data = data
    }
}
