/*
 * Decodes a boolean that is true when the first payload byte is zero, the inverse of
 * BooleanResponseParcel.
 */
package com.garnelix.ue.centurion.cpp.devicedata.parcel

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class InvertedBooleanResponseParcel : IResponseParcel<Boolean> {

    override fun parce(bytes: ByteArray): Boolean {
        return parcePayload(bytes)
    }

    companion object {
        fun parcePayload(payload: ByteArray): Boolean {
            // With no offset given, a first byte of 0x00 gives true and any other value, such as
            // 0x01, gives false.
            return CPPDataUnpacker(Preconditions.checkNotNull(payload)).unsignedByte.toInt() == 0
        }
    }
}
