/*
 * Configures a get request for the OTA state: sends QueryOTAState, expects ReturnOTAState and
 * decodes the reply with GetOTAStatusParser; no cache block is set here.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.OTAStatus
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object GetOTAStatusExecute : (CenturionGetRequestDSL<OTAStatus>) -> Unit {

    override fun invoke(dsl: CenturionGetRequestDSL<OTAStatus>) {
        with(dsl) {
            this.command = CenturionCommand.QueryOTAState
            this.result = CenturionCommand.ReturnOTAState
            this.parser = GetOTAStatusParser
        }
    }
}
