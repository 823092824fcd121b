/*
 * Builds a Centurion set request carrying an OTA status. The SetOTAState command and Acknowledge
 * result are fixed, and the payload is the status code. No cache update is attached.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.OTAStatus
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

/**
 * Set the OTA status
 */
internal class SetOTAStatusRequest(
    private val status: OTAStatus
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(
        execute: CenturionSetRequestDSL
    ) {
        with(execute) {
            command =
                CenturionCommand.SetOTAState
            result =
                CenturionCommand.Acknowledge
            // toByte keeps only the low eight bits of the code, so a code of 300 would be sent as
            // 44.
            data = DataPacker()
                .add(
                    status.code.toByte()
                )
                .build()
        }
    }
}
