/*
 * Single shared instance that fills a Centurion set request with the MasterRemoteOff command and
 * Acknowledge as the expected result, sending no payload.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object PowerOffRequest : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(request: CenturionSetRequestDSL) {
        request.command = CenturionCommand.MasterRemoteOff
        request.result = CenturionCommand.Acknowledge
    }
}
