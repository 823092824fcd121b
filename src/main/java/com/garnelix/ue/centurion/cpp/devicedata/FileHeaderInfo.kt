package com.garnelix.ue.centurion.cpp.devicedata

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

/**
 * Holds the file header data.
 *
 */
class FileHeaderInfo(
    val isFullyReceived: Boolean,
    val maxImageLength: Int
)
{
    companion object
    {
        // ******************************************************************
        // Public methods.
        // ******************************************************************
        /**
         * Builds and returns a FileHeaderInfo object.
         *
         * @param paydata
         * The paydata to build the object from.
         *
         * @return The FileHeaderInfo object.
         */
        fun buildFromPaydata(paydata: ByteArray): FileHeaderInfo
        {
            val unpacker = CPPDataUnpacker(paydata)
            // Any non-zero first byte means fully received. The max image length comes from a
            // single unsigned byte, so it can only be 0 to 255.
            return FileHeaderInfo(
                unpacker.unsignedByte.toInt() != 0,
                unpacker.unsignedByte.toInt())
        }
    }
}
