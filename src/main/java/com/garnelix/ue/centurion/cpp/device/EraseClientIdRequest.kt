/*
 * Fills a set request that targets the AVS feature's SET_AVS_ID function. Its data is a packed
 * string of one space instead of an ID supplied by the caller.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal object EraseClientIdRequest : Function1<CPPSetRequestDSL, Unit> {
    override fun invoke(request: CPPSetRequestDSL) {
        request.feature = Features.AVS
        request.function = Features.AVS.Functions.SET_AVS_ID
        request.data = CPPDataPacker().add(" ").build()
    }
}
