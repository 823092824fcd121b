/*
 * Turns a response payload into an Int by passing it to ByteResponseParcel's parser.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.ByteResponseParcel

object OtaInstallModeParser : (ByteArray) -> Int {
    override fun invoke(payload: ByteArray) = ByteResponseParcel.parcePayload(payload)
}
