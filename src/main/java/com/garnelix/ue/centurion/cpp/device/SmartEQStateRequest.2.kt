package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class SmartEQStateRequest(val enabled: Boolean) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.SmartEQ
        execute.function = Features.SmartEQ.Functions.SET_SMART_EQ_STATE
        // Only the device is told here. The cached SmartEQ state is changed separately by
        // SmartEQStateCacheUpdate.
        execute.data = CPPDataPacker().add(enabled).build()
    }
}
