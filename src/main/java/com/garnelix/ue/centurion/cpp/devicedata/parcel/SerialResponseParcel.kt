package com.garnelix.ue.centurion.cpp.devicedata.parcel

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class SerialResponseParcel : IResponseParcel<String> {

    override fun parce(bytes: ByteArray): String {
        return parcePayload(bytes)
    }

    companion object {
        @JvmOverloads
        fun parcePayload(bytes: ByteArray, offset: Int = 0): String {
            // Scans from the end toward the start for the last nonzero byte, skipping any run of
            // trailing zero bytes.
            for (i in bytes.size - 1 downTo offset + 2) { // scan back past the trailing \0 bytes, there could be several of them
                if (bytes[i] != 0.toByte()) {
                    // The byte at offset is skipped, and the text runs through index i. For
                    // example, with offset 0 and bytes [3,'A','B','C',0,0], i is 3, so this gives
                    // String(bytes, 1, 3) = "ABC".
                    return String(bytes, offset + 1, i - offset) // exclude trailing 0 bytes
                }
            }
            // Reached only when every byte from offset+2 to the end is zero.
            return CPPDataUnpacker(bytes, offset).string
        }
    }
}
