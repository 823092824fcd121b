/*
 * Decodes the default-name reply into a nullable String by passing the payload to
 * StringResponseParcel.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.StringResponseParcel

internal object GetDefaultNameParser : (ByteArray) -> String? {

    override fun invoke(byteArray: ByteArray): String? {
        return StringResponseParcel.parcePayload(byteArray)
    }
}
