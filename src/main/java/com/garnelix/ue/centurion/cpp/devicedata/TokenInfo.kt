package com.garnelix.ue.centurion.cpp.devicedata

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class TokenInfo(val token: String, val offset: Int) {

    companion object {

        /**
         * Creates an instance of [TokenInfo] from the array of bytes.
         */
        fun buildFromPaydata(paydata: ByteArray): TokenInfo {
            val unpacker = CPPDataUnpacker(paydata)
            // The string is read first, then the int offset; the order must match the payload
            // layout.
            return TokenInfo(unpacker.string, unpacker.int)
        }

    }
}
