/*
 * Builds a Centurion PlaySound set request for a sound profile and expects an Acknowledge result.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.devicedata.SoundProfile
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import com.garnelix.ue.centurion.legacy.utils.code

internal class EmitSoundCommand(private val sound: SoundProfile) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(execute: CenturionSetRequestDSL) {
        execute.command = CenturionCommand.PlaySound
        execute.result = CenturionCommand.Acknowledge
        // The profile's code is added as a Short rather than a byte, so codes above 127 keep their
        // value, e.g. 300 stays 300.
        execute.data = DataPacker().add(sound.code.toShort()).build()
    }
}
