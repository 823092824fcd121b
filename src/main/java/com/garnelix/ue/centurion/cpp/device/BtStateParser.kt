/*
 * Decodes the Bluetooth state reply to an Int through ByteResponseParcel, with no further mapping.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.ByteResponseParcel

object BtStateParser : (ByteArray) -> Int {
    override fun invoke(payload: ByteArray): Int {
        return ByteResponseParcel.parcePayload(payload)
    }
}
