package com.garnelix.ue.centurion.cpp.devicedata

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

/**
 * Holds the data about a file read operation.
 *
 */
class FileReadData(
    val bytesRead: Int,
    val fileData: ByteArray
)
{
    companion object
    {
        // ******************************************************************
        // Public methods.
        // ******************************************************************
        /**
         * Builds a FileReadData object.
         *
         * @param paydata
         * The paydata to build the object from.
         *
         * @return The FileReadData object.
         */
        fun buildFromPaydata(paydata: ByteArray): FileReadData
        {
            val unpacker = CPPDataUnpacker(Preconditions.checkNotNull(paydata))
            // The short is a length prefix: exactly that many following bytes become the file
            // data, and bytesRead mirrors it.
            val bytesRead = unpacker.short
            // A short is signed, so a prefix above 32767 would arrive as a negative length.
            val fileData = unpacker.getByteArray(bytesRead.toInt())
            return FileReadData(bytesRead.toInt(), fileData)
        }
    }
}
