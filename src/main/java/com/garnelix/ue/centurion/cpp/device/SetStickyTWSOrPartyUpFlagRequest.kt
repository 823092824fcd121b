package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Creates a request for setting the sticky TWS or PartyUp flag
 *
 * @param on [true] to set and [false] to clear the flag.
 */
internal class SetStickyTWSOrPartyUpFlagRequest(private val on: Boolean) : ((CPPSetRequestDSL) -> Unit) {
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.XUpBroadcaster
        dsl.function = Features.XUpBroadcaster.Functions.SetStickyXUPFlag
        // The flag travels as one Boolean entry in the packer, so true sets and false clears the
        // sticky flag in a single call.
        dsl.data = CPPDataPacker().add(on).build()
    }
}
