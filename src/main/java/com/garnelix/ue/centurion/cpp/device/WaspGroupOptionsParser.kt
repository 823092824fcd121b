/*
 * Decodes a response payload into WASPGroupOptions by handing it entirely to its buildFromPayload
 * factory.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPGroupOptions

object WaspGroupOptionsParser : (ByteArray) -> WASPGroupOptions {
    override fun invoke(payload: ByteArray) = WASPGroupOptions.buildFromPayload(payload)
}
