/*
 * Configures a get request for the magic button status: sends GetMagicButtonStatus, expects
 * ReturnMagicButtonStatus and decodes the reply with GetMagicButtonStatusParser.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object GetMagicButtonStatusExecute : (CenturionGetRequestDSL<Boolean>) -> Unit {

    // FYI - We don't cache magic button status.
    override fun invoke(dsl: CenturionGetRequestDSL<Boolean>) {
        with(dsl) {
            this.command = CenturionCommand.GetMagicButtonStatus
            this.result = CenturionCommand.ReturnMagicButtonStatus
            this.parser = GetMagicButtonStatusParser
        }
    }
}
