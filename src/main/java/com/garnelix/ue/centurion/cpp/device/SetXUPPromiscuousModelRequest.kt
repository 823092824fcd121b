package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Creates a request for setting the Promiscuous pairing state
 *
 * @param acceptAnyRequest [true] to enable promiscuous pairing , [false] to selective pairing
 */
internal class SetXUPPromiscuousModelRequest(private val acceptAnyRequest: Boolean) : ((CPPSetRequestDSL) -> Unit) {

    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.XUpReceiver
        dsl.function = Features.XUpReceiver.Functions.SET_RECEIVER_PROMISCUOUS_MODE
        // The mode goes as one Boolean: true accepts any pairing request and false keeps pairing
        // selective.
        dsl.data = CPPDataPacker().add(acceptAnyRequest).build()
    }
}
