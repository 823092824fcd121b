/*
 * Hands protocol version payload decoding entirely to ProtocolInfo.buildFromPaydata.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.ProtocolInfo

internal object ProtocolVersionParser : (ByteArray) -> ProtocolInfo {

    override fun invoke(payload: ByteArray) = ProtocolInfo.buildFromPaydata(payload)
}
