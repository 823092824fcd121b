/*
 * Single shared instance that fills a Centurion get request for the TWS balance, matching the
 * ReturnTWSBalance reply and reading it through TWSBalanceParser, with no cache attached.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object TWSBalanceRequest : (CenturionGetRequestDSL<Byte>) -> Unit {
    override fun invoke(request: CenturionGetRequestDSL<Byte>) {
        request.command = CenturionCommand.QueryTWSBalance
        request.result = CenturionCommand.ReturnTWSBalance
        request.parser = TWSBalanceParser
    }
}
