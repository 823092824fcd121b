/*
 * Builds a Centurion AdjustVolume set request that expects an Acknowledge result.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

internal class AdjustVolumeCommand(private val toSlave: Boolean, private val adjustAction: Int) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(execute: CenturionSetRequestDSL) {
        execute.command = CenturionCommand.AdjustVolume
        execute.result = CenturionCommand.Acknowledge
        // The toSlave flag goes first, then adjustAction narrowed to one byte, so values outside
        // the byte range wrap, e.g. 200 becomes -56.
        execute.data = DataPacker().add(toSlave)
                .add(adjustAction.toByte())
                .build()
    }
}
