/*
 * Reads a side tone level payload as an Int through ByteResponseParcel.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.ByteResponseParcel

internal object SideToneLevelParser : (ByteArray) -> Int {
    override fun invoke(payload: ByteArray) = ByteResponseParcel.parcePayload(payload)
}
