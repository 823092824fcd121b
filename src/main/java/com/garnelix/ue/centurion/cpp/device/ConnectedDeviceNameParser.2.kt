package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.NameResponseParcel

/**
 * Reads a name from the payload, passing 1 as the second argument of parcePayload.
 */
internal object ConnectedDeviceNameParser : (ByteArray) -> String? {
    override fun invoke(payload: ByteArray): String? =
        NameResponseParcel.parcePayload(payload, 1)
}
