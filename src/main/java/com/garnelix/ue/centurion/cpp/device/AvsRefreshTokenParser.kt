/*
 * Decodes the AVS refresh-token reply into a String through StringResponseParcel.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.StringResponseParcel

object AvsRefreshTokenParser : (ByteArray) -> String {
    override fun invoke(payload: ByteArray): String {
        return StringResponseParcel.parcePayload(payload)
    }
}
