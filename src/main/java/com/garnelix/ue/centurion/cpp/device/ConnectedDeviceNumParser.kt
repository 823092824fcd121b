/*
 * Reads the connected-device count from a payload through IntegerResponseParcel.parcePayload, and
 * yields null whenever that call does.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.IntegerResponseParcel

internal object ConnectedDeviceNumParser : (ByteArray) -> Int? {
    override fun invoke(payload: ByteArray): Int? = IntegerResponseParcel.parcePayload(payload)
}
