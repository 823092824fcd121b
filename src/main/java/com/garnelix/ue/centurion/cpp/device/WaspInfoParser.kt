/*
 * Decodes a response payload into WASPInfo through WASPInfo's buildFromPayload factory.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPInfo

object WaspInfoParser : (ByteArray) -> WASPInfo {
    override fun invoke(payload: ByteArray) = WASPInfo.buildFromPayload(payload)
}
