/*
 * Builds a MagicButtonLEDState request that expects Acknowledge. Its payload is the LED state's
 * code narrowed to a single byte, and it attaches no cache update, so the new state is not cached.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.devicedata.LEDState
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

internal class SetLEDStateRequest(private val state: LEDState) :
    (CenturionSetRequestDSL) -> Unit {
    override fun invoke(execute: CenturionSetRequestDSL) {
        with(execute) {
            command = CenturionCommand.MagicButtonLEDState
            result = CenturionCommand.Acknowledge
            data = DataPacker().add(state.code.toByte()).build()
        }
    }
}
