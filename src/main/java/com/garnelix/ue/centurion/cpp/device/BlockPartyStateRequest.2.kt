package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Turns Block Party on or off. The Boolean is handed to the packer as is, so the packer decides
 * its encoding.
 */
internal class BlockPartyStateRequest(
    private val on: Boolean
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.setFeature(Features.BlockParty)
        execute.setFunction(Features.BlockParty.Functions.SET_STATE)
        execute.setData(
            CPPDataPacker()
                .add(on)
                .build()
        )
    }
}
