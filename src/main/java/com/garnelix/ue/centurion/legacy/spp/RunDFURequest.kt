/*
 * Fills an OTA set request with the RUN_DFU command and a one-byte payload holding the partition
 * number; no expected result is set here.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.OTASetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.ota.OTACommand

internal class RunDFURequest(
    private val partitionNumber: Byte
) : (OTASetRequestDSL) -> Unit {
    override fun invoke(request: OTASetRequestDSL) {
        request.command = OTACommand.RUN_DFU
        request.data = byteArrayOf(partitionNumber)
    }
}
