/*
 * Configures a get request for the hardware revision: sends QueryHardwareRevision, expects
 * ReturnHardwareRevision, decodes the reply with GetHardwareRevisionParser and applies the
 * GetHardwareRevisionCache options.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object GetHardwareRevisionExecute : (CenturionGetRequestDSL<String>) -> Unit {

    override fun invoke(dsl: CenturionGetRequestDSL<String>) {
        with(dsl) {
            this.command = CenturionCommand.QueryHardwareRevision
            this.result = CenturionCommand.ReturnHardwareRevision
            this.parser = GetHardwareRevisionParser
            this.cache(GetHardwareRevisionCache)
        }
    }
}
