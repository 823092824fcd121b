/*
 * Sets up a set request for the AVS feature's set-refresh-token function, with a fixed payload
 * that takes no caller input.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

object LogoutAvsRequest : (CPPSetRequestDSL) -> Unit {
    override fun invoke(p1: CPPSetRequestDSL) {
        p1.feature = Features.AVS
        p1.function = Features.AVS.Functions.SET_AVS_REFRESH_TOKEN
        // Packs two zero bytes, one after the other, as the whole payload.
        p1.data =
                CPPDataPacker().add(0.toByte()).add(0.toByte()).build()
    }
}
