/*
 * Fills a set request for the WiFiAssociate feature's FORGET function. It identifies the entry by
 * an index packed as a single Byte.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class ForgetWifiRequest(
    private val index: Int
) : Function1<CPPSetRequestDSL, Unit> {
    override fun invoke(request: CPPSetRequestDSL) {
        request.feature = Features.WiFiAssociate
        request.function = Features.WiFiAssociate.Functions.FORGET
        // toByte keeps the low 8 bits, so an index of 300 is sent as 44.
        request.data = CPPDataPacker()
            .add(index.toByte())
            .build()
    }
}
