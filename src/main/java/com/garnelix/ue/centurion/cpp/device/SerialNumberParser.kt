/*
 * Reads the serial number payload as a String through StringResponseParcel.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.StringResponseParcel

internal object SerialNumberParser : (ByteArray) -> String {

    override fun invoke(payload: ByteArray) = StringResponseParcel.parcePayload(payload)
}
