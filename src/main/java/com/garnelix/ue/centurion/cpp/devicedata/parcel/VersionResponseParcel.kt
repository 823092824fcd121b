/*
 * Formats a response payload as a dotted version string from two unsigned bytes and then a short,
 * read in that order.
 */
package com.garnelix.ue.centurion.cpp.devicedata.parcel

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import java.util.Locale

class VersionResponseParcel : IResponseParcel<String> {
    override fun parce(bytes: ByteArray): String = parcePayload(bytes)

    companion object {
        fun parcePayload(bytes: ByteArray): String = with(CPPDataUnpacker(Preconditions.checkNotNull(bytes), 0)) {
            // Locale.US keeps ASCII digits whatever the device locale, so reads of 1, 2 and 300
            // give "1.2.300".
            String.format(Locale.US, "%d.%d.%d", unsignedByte.toInt(), unsignedByte.toInt(), short.toInt())
        }
    }
}
