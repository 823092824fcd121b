/*
 * Decodes an info payload as six bytes for a MAC, one unsigned byte for waspVersion, and then
 * three unsigned bytes joined into version.
 */
package com.garnelix.ue.centurion.cpp.devicedata.wasp

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import com.garnelix.ue.centurion.utils.MAC

class WASPInfo(val self: MAC, val waspVersion: Int, val version: String) {
    companion object {
        fun buildFromPayload(payload: ByteArray) = with(CPPDataUnpacker(Preconditions.checkNotNull(payload))) {
            // The template reads its bytes left to right, so the values 2, 0 and 5 give "2.0.5".
            WASPInfo(self = MAC(this.getByteArray(6)),
                    waspVersion = uByte,
                    version = "${uByte}.${uByte}.${uByte}")
        }
    }
}
