package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Creates the request for setting Stereo Balance
 *
 * @param weight Balance value to set
 */
internal class SetStereoBalanceRequest(private val weight: Int) : ((CPPSetRequestDSL) -> Unit) {
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.ApolloBroadcaster
        dsl.function = Features.ApolloBroadcaster.Functions.SET_STEREO_BALANCE
        // Only the low eight bits of weight are sent, because Int.toByte truncates: 200 goes out
        // as -56 and 300 as 44.
        dsl.data = CPPDataPacker().add(weight.toByte()).build()
    }
}
