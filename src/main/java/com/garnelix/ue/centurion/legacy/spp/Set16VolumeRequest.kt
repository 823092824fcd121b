/*
 * Fills a Centurion set request with the SetVolume command and a one-byte volume payload, setting
 * no expected result command.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

internal class Set16VolumeRequest(
    private val volume: Int
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(request: CenturionSetRequestDSL) {
        request.command = CenturionCommand.SetVolume
        request.data = DataPacker()
            .add(volume.toByte())
            .build()
    }
}
