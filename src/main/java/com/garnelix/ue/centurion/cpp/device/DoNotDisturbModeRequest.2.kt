package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Sets do-not-disturb mode through the HeadsetMisc feature, passing the Boolean to the packer for
 * encoding.
 */
internal class DoNotDisturbModeRequest(
    private val on: Boolean
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.setFeature(Features.HeadsetMisc)
        execute.setFunction(Features.HeadsetMisc.Functions.SET_DO_NOT_DISTURB_MODE)
        execute.setData(
            CPPDataPacker()
                .add(on)
                .build()
        )
    }
}
