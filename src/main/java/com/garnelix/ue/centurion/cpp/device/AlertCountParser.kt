/*
 * Parser object used by AlertCountRequest; it turns the reply payload into an alert count through
 * ByteResponseParcel.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.ByteResponseParcel

/**
 * Parses the alert count reply by delegating to ByteResponseParcel, returning null when that parse
 * yields null.
 */
internal object AlertCountParser : (ByteArray) -> Int? {
    override fun invoke(payload: ByteArray): Int? {
        return ByteResponseParcel.parcePayload(payload)
    }
}
