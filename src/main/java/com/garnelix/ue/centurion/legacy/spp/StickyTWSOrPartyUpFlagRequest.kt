/*
 * Queries the TWS save pair flag and decodes the reply as a Boolean; unlike the serial number
 * request, no cache block is set here.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object StickyTWSOrPartyUpFlagRequest : (CenturionGetRequestDSL<Boolean>) -> Unit {

    override fun invoke(execute: CenturionGetRequestDSL<Boolean>): Unit = with(execute) {
        command = CenturionCommand.QueryTWSSavePairFlag
        result = CenturionCommand.ReturnTWSSavePairFlag
        parser = StickyTWSOrPartyUpFlagParser
    }
}
