/*
 * Decodes the association count through ByteResponseParcel and returns a nullable Int.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.ByteResponseParcel

/**
 * 関連付け数をパースする関数。
 */
internal object AssociatedCountParser : (ByteArray) -> Int? {
    override fun invoke(payload: ByteArray): Int? = ByteResponseParcel.parcePayload(payload)
}
