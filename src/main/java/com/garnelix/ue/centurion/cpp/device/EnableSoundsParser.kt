/*
 * Decodes an enable-sounds reply into a nullable Boolean by handing the payload to
 * BooleanResponseParcel.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.BooleanResponseParcel

internal object EnableSoundsParser : (ByteArray) -> Boolean? {

    override fun invoke(byteArray: ByteArray): Boolean? {
        return BooleanResponseParcel.parcePayload(byteArray)
    }
}
