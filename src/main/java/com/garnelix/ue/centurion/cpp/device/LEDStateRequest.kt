/*
 * Configures a magic-button set request that changes the LED state. The payload is the state's
 * code as one unsigned byte, packed with DataPacker rather than the CPPDataPacker the other
 * requests here use.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.devicedata.LEDState
import com.garnelix.ue.centurion.utils.DataPacker
import unsigned.toUByte

internal class LEDStateRequest(private val state: LEDState) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.MagicButton
        execute.function = Features.MagicButton.Functions.SetLEDState
        execute.data = DataPacker().add(state.code.toUByte()).build()
    }
}
