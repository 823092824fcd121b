package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class OutdoorModeRequest(private val outDoormode: Boolean) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.OutdoorMode
        execute.function = Features.OutdoorMode.Functions.SET_OUTDOOR_MODE
        // The flag is sent inverted
        execute.data = CPPDataPacker().add(!outDoormode).build()
    }
}
