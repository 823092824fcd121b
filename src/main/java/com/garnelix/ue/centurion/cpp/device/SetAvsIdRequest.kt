/*
 * Builds an AVS set request that gives the device a client ID. The ID is fixed at construction, so
 * one instance always sends the same string.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

class SetAvsIdRequest(private val clientID: String) : (CPPSetRequestDSL) -> Unit {
    /**
     * The client ID string is the entire payload, and its encoding is left to CPPDataPacker.
     */
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.AVS
        dsl.function = Features.AVS.Functions.SET_AVS_ID
        dsl.data = CPPDataPacker()
            .add(clientID)
            .build()
    }
}
