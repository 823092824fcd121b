/*
 * Builds a Centurion QueryVolume get request that waits for a ReturnVolume reply and turns its
 * payload into an Int through Get16VolumeParser.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object Get16VolumeCommand : (CenturionGetRequestDSL<Int>) -> Unit {
    override fun invoke(execute: CenturionGetRequestDSL<Int>) {
        execute.command = CenturionCommand.QueryVolume
        execute.result = CenturionCommand.ReturnVolume
        execute.parser = Get16VolumeParser
    }
}
