/*
 * Decodes an int from a response payload, starting at an optional offset.
 */
package com.garnelix.ue.centurion.cpp.devicedata.parcel

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class IntegerResponseParcel : IResponseParcel<Int> {

    override fun parce(bytes: ByteArray): Int {
        return parcePayload(bytes)
    }

    companion object {
        /**
         * JvmOverloads gives Java callers a one-argument version that reads from offset 0.
         */
        @JvmOverloads
        fun parcePayload(bytes: ByteArray, offset: Int = 0): Int {
            return CPPDataUnpacker(bytes, offset).int
        }
    }
}
