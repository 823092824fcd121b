/*
 * Parses a WiFi scan response by delegating the raw bytes to ByteResponseParcel and returning its
 * Int or null.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.ByteResponseParcel

internal object WiFiScanParser : (ByteArray) -> Int? {

    override fun invoke(it: ByteArray) = ByteResponseParcel.parcePayload(it)
}
