package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class SideToneLevelRequest(val level: Int) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.HeadsetAudio
        execute.function = Features.HeadsetAudio.Functions.SET_SIDETONE_LEVEL
        // The level goes out as one signed byte. For example, 200 becomes -56, which keeps the bit
        // pattern 0xC8, and 256 becomes 0.
        execute.data = CPPDataPacker().add(level.toByte()).build()
    }
}
