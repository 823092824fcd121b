/*
 * Builds a Centurion set request for the TWS balance. The command is SetTWSBalance, the result is
 * Acknowledge, and the payload is the caller's balance byte.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

/**
 * Set the TWS balance
 */
internal class SetTWSBalanceRequest(
    private val balanceValue: Byte
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(
        execute: CenturionSetRequestDSL
    ) {
        with(execute) {
            command =
                CenturionCommand.SetTWSBalance
            result =
                CenturionCommand.Acknowledge
            // The balance is already a Byte and is added without conversion, so it is limited to
            // the signed range -128 to 127.
            data =
                DataPacker()
                    .add(
                        balanceValue
                    )
                    .build()
        }
    }
}
