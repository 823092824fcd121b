/*
 * Reads a boolean that is true when the first payload byte is nonzero.
 */
package com.garnelix.ue.centurion.cpp.devicedata.parcel

class BooleanResponseParcel : IResponseParcel<Boolean> {

    override fun parce(bytes: ByteArray): Boolean {
        return parcePayload(bytes)
    }

    companion object {
        fun parcePayload(bytes: ByteArray): Boolean {
            // Only byte 0 counts, so 0x02 gives true; an empty array throws.
            return bytes[0] != 0.toByte()
        }
    }
}
