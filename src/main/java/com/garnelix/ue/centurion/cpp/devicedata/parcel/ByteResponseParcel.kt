/*
 * Reads the first payload byte as an unsigned value from 0 to 255.
 */
package com.garnelix.ue.centurion.cpp.devicedata.parcel

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class ByteResponseParcel : IResponseParcel<Int> {

    override fun parce(bytes: ByteArray): Int {
        return parcePayload(bytes)
    }

    companion object {
        fun parcePayload(bytes: ByteArray): Int {
            // Reading unsigned from offset 0 means a first byte of 0xFF yields 255, not -1.
            return CPPDataUnpacker(Preconditions.checkNotNull(bytes), 0).unsignedByte.toInt()
        }
    }
}
