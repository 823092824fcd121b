/*
 * Builds a Centurion set request for the partition mount state. The caller's integer mask becomes
 * the single payload field, with SetPartitionMountState as the command and Acknowledge as the
 * result.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

/**
 * Set the partition mount state
 */
internal class SetPartitionMountStateRequest(
    private val mask: Int
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(
        execute: CenturionSetRequestDSL
    ) {
        with(execute) {
            command =
                CenturionCommand.SetPartitionMountState
            result =
                CenturionCommand.Acknowledge
            // toShort keeps only the low 16 bits of the mask, so 0x10003 (65539) would be sent as
            // 3.
            data =
                DataPacker()
                    .add(
                    mask.toShort()
                )
                    .build()
        }
    }
}
