package com.garnelix.ue.centurion.cpp.devicedata

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class WiFiRegionInfo(val chipID: Int, val region: Int) {

    companion object {

        /**
         * Creates an instance of [WiFiRegionInfo] from the array of bytes.
         */
        fun buildFromPaydata(paydata: ByteArray): WiFiRegionInfo {
            // chip ID as an unsigned byte, followed by the region ID
            val unpacker = CPPDataUnpacker(paydata)
            // The chip ID is widened from an unsigned byte, so it is always 0..255.
            return WiFiRegionInfo(unpacker.unsignedByte.toInt(), unpacker.int)
        }

    }
}
