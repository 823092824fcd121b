/*
 * Turns a response payload into the ChannelSource values flagged in the value that
 * ByteResponseParcel reads, keeping enum order.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.centurion.cpp.devicedata.parcel.ByteResponseParcel
import com.garnelix.ue.centurion.utils.checkBit

object AvailableSourcesParser : (ByteArray) -> List<ChannelSource> {
    override fun invoke(payload: ByteArray): List<ChannelSource> {
        return ByteResponseParcel.parcePayload(payload).let { value ->
            return ChannelSource.values().mapNotNull { source ->
                if (value.checkBit(source.ordinal)) source else null
            }
        }
    }
}
