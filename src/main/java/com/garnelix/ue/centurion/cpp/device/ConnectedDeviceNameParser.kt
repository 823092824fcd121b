/*
 * Decodes a device-name reply into a String through NameResponseParcel.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.NameResponseParcel

object ConnectedDeviceNameParser : (ByteArray) -> String {
    override fun invoke(payload: ByteArray): String {
        return NameResponseParcel.parcePayload(payload)
    }

    /**
     * Headset passes 1 as the second argument to parcePayload and may return null, unlike the
     * outer parser.
     */
    internal object Headset : (ByteArray) -> String? {
        override fun invoke(payload: ByteArray): String? =
            NameResponseParcel.parcePayload(payload, 1)
    }
}
