package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.EQInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.cpp.utils.getCode

/**
 * Sets the EQ: the data is the EQ mode code as one byte, followed by the profile's band values.
 */
internal class SetEQRequest(private val eqInfo: EQInfo) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.EQSet
        execute.function = Features.EQSet.Functions.SET_EQ
        // The mode byte must come first and the band values after it, because that is the order
        // the device reads; swapping them would misread the payload.
        val data = CPPDataPacker()
            .add(eqInfo.mode.getCode().toByte())
            .add(eqInfo.profile.getBands())
            .build()
        execute.data = data
    }
}
