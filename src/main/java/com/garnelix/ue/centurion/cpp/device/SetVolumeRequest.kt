package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Creates a request for setting the device volume
 *
 * @param volume Value to set
 */
internal class SetVolumeRequest(private val volume: Int) : ((CPPSetRequestDSL) -> Unit) {
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.VolumeSet
        dsl.function = Features.VolumeSet.Functions.SET_VOLUME_LEVEL
        // Only the low eight bits of volume are sent, because toByte truncates; 128 arrives as
        // -128 and 256 as 0.
        dsl.data = CPPDataPacker().add(volume.toByte()).build()
    }
}
