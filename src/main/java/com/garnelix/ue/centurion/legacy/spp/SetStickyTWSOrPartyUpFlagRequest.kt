/*
 * Builds a Centurion set request that carries a single on/off flag. The command is
 * SetTWSSavePairFlag, the result is Acknowledge, and the payload is the one Boolean.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

/**
 * Set the sticky partyup flag request
 */
internal class SetStickyTWSOrPartyUpFlagRequest(
    private val on: Boolean
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(
        execute: CenturionSetRequestDSL
    ) {
        with(execute) {
            command =
                CenturionCommand.SetTWSSavePairFlag
            result =
                CenturionCommand.Acknowledge
            // The Boolean is added as is, and its byte form is decided by DataPacker's Boolean
            // overload.
            data =
                DataPacker()
                    .add(
                        on
                    )
                    .build()
        }
    }
}
