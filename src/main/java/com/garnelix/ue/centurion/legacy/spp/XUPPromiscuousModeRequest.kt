/*
 * Single shared instance that fills a Centurion get request for XUP promiscuous mode;
 * XUPPromiscuousModeParser reads the ReturnXUPPromiscuousMode reply as a Boolean, and no cache is
 * attached.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object XUPPromiscuousModeRequest : (CenturionGetRequestDSL<Boolean>) -> Unit {
    override fun invoke(request: CenturionGetRequestDSL<Boolean>) {
        request.command = CenturionCommand.QueryXUPPromiscuousMode
        request.result = CenturionCommand.ReturnXUPPromiscuousMode
        request.parser = XUPPromiscuousModeParser
    }
}
