/*
 * Turns a firmware version reply payload into a String through VersionResponseParcel.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.VersionResponseParcel

internal object FirmwareVersionParser : (ByteArray) -> String {

    override fun invoke(payload: ByteArray) =
            VersionResponseParcel.parcePayload(payload)
}
