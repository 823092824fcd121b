/*
 * Decodes a response payload into WASPState through WASPState's buildFromPayload factory.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPState

object WaspStateParser : (ByteArray) -> WASPState {
    override fun invoke(payload: ByteArray) = WASPState.buildFromPayload(payload)
}
