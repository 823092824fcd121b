/*
 * Configures a set request for the far-field feature's set-state function. The payload is the code
 * of the given FarFiledStateFlags, packed as a single byte, and no cache update is attached.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class FarFieldStateRequest(val state: FarFiledStateFlags) : (CPPSetRequestDSL) -> Unit {

    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.FarField
        execute.function = Features.FarField.Functions.SET_STATE
        execute.data = CPPDataPacker().add(state.code.toByte()).build()
    }
}
