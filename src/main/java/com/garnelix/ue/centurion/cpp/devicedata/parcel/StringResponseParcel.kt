/*
 * Turns a response payload into a string read by CPPDataUnpacker.
 */
package com.garnelix.ue.centurion.cpp.devicedata.parcel

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class StringResponseParcel : IResponseParcel<String> {
    override fun parce(bytes: ByteArray): String = parcePayload(bytes)

    companion object {
        // JvmOverloads adds a Java overload that starts reading at offset 0.
        @JvmOverloads
        fun parcePayload(bytes: ByteArray, offset: Int = 0): String = CPPDataUnpacker(bytes, offset).string
    }
}
