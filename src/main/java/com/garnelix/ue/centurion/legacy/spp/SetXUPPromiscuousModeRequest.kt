/*
 * Builds a Centurion set request that switches XUP promiscuous mode. The command is
 * SetXUPPromiscuousMode, the result is Acknowledge, and the payload is the acceptAnyRequest flag.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

/**
 * Set the XUP promiscuous mode
 */
internal class SetXUPPromiscuousModeRequest(
    private val acceptAnyRequest: Boolean
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(
        execute: CenturionSetRequestDSL
    ) {
        with(execute) {
            command =
                CenturionCommand.SetXUPPromiscuousMode
            result =
                CenturionCommand.Acknowledge
            // The Boolean is added as is, and its byte form is decided by DataPacker's Boolean
            // overload.
            data =
                DataPacker()
                    .add(
                        acceptAnyRequest
                    )
                    .build()
        }
    }
}
