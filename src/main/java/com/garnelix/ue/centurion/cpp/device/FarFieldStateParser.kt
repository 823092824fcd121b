/*
 * Turns a far-field state reply payload into an Int by handing it to ByteResponseParcel.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.ByteResponseParcel

internal object FarFieldStateParser : (ByteArray) -> Int {

    override fun invoke(payload: ByteArray) =
            ByteResponseParcel.parcePayload(payload)
}
