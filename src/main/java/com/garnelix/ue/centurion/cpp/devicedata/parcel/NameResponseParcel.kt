/*
 * Decodes a name string from the payload at an optional offset, returning an empty string for very
 * short payloads.
 */
package com.garnelix.ue.centurion.cpp.devicedata.parcel

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class NameResponseParcel : IResponseParcel<String> {

    override fun parce(bytes: ByteArray): String {
        return parcePayload(bytes)
    }

    companion object {
        @JvmOverloads
        fun parcePayload(bytes: ByteArray, offset: Int = 0): String {
            // A payload of zero or one byte never reaches the unpacker and yields an empty string.
            return if (bytes.size > 1) CPPDataUnpacker(bytes, offset).string else ""
        }
    }
}
