/*
 * Decodes a string in the unpacker's long string format, starting at an optional offset.
 */
package com.garnelix.ue.centurion.cpp.devicedata.parcel

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class LongStringResponseParcel : IResponseParcel<String> {

    override fun parce(bytes: ByteArray): String {
        return parcePayload(bytes)
    }

    companion object {
        /**
         * Java callers also get a single-argument overload that starts at offset 0.
         */
        @JvmOverloads
        fun parcePayload(bytes: ByteArray, offset: Int = 0): String {
            return CPPDataUnpacker(bytes, offset).longString
        }
    }
}
