/*
 * Has the same shape as the QueryVolume request but uses Query32Volume and Return32Volume, and
 * decodes the reply with Get32VolumeParser into an Int.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object Get32VolumeCommand : (CenturionGetRequestDSL<Int>) -> Unit {
    override fun invoke(execute: CenturionGetRequestDSL<Int>) {
        execute.command = CenturionCommand.Query32Volume
        execute.result = CenturionCommand.Return32Volume
        execute.parser = Get32VolumeParser
    }
}
