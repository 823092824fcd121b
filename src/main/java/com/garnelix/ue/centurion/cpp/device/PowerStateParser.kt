/*
 * Reads the power state payload as an inverted boolean through InvertedBooleanResponseParcel.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.InvertedBooleanResponseParcel

internal object PowerStateParser : (ByteArray) -> Boolean {
    override fun invoke(payload: ByteArray) = InvertedBooleanResponseParcel.parcePayload(payload)
}
