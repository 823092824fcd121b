/*
 * Reads a power-on flag from the first payload byte, passed to the Int toBoolean extension.
 */
package com.garnelix.ue.centurion.cpp.devicedata.parcel

import com.garnelix.ue.centurion.utils.toBoolean

class BlePowerOnResponseParcel : IResponseParcel<Boolean> {

    override fun parce(bytes: ByteArray): Boolean {
        return parcePayload(bytes)
    }

    companion object {
        fun parcePayload(bytes: ByteArray): Boolean {
            // The byte is sign-extended, so 0xFF reaches toBoolean as -1; an empty array throws.
            return bytes[0].toInt().toBoolean()
        }
    }
}
