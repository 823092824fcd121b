/*
 * Decodes the auto sleep time through ByteResponseParcel and returns a nullable Int.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.ByteResponseParcel

/**
 * スリープ時間をパースする関数。
 */
internal object AutoSleepTimeParser : (ByteArray) -> Int? {
    override fun invoke(payload: ByteArray): Int? =
        ByteResponseParcel.parcePayload(payload)
}
