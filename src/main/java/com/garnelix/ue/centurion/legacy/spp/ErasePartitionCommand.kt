/*
 * Builds an OTA ERASE_SQIF request for one partition and sets a longer request timeout for it.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.OTASetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.ota.OTACommand

internal class ErasePartitionCommand(private val partitionNumber: Byte) : (OTASetRequestDSL) -> Unit {
    override fun invoke(execute: OTASetRequestDSL) {
        execute.command = OTACommand.ERASE_SQIF
        // The payload is the single partition number byte.
        execute.data = byteArrayOf(partitionNumber)
        // erasing takes long, so allow 30 seconds
        execute.params.timeout = 30000L
    }
}
