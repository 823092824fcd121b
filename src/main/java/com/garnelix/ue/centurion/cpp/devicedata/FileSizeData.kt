package com.garnelix.ue.centurion.cpp.devicedata

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.devicedata.parcel.IntegerResponseParcel
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

/**
 * Holds the file size and crc32.
 *
 */
class FileSizeData
/**
 * Class Constructor. Instantiates a new FileSizeData object.
 *
 * @param fileSize
 * The file size.
 * @param crc32
 * The crc32 value, unsigned 32-bit as CRC32.getValue gives it.
 */
    (
    val fileSize: Int,
    val crc32: Long
)
{
    companion object
    {
        // ******************************************************************
        // Constants.
        // ******************************************************************
        const val FILE_CHUNK_IN_BYTES = 4000

        // ******************************************************************
        // Public methods.
        // ******************************************************************
        /**
         * Builds the FileSizeData object.
         *
         * @param paydata
         * The paydata to build the object from.
         *
         * @return The FileSizeData object.
         */
        fun buildFromPaydata(paydata: ByteArray): FileSizeData
        {
            val unpacker = CPPDataUnpacker(Preconditions.checkNotNull(paydata))
            // Payload is two 4-byte integers: the file size first, then the device's CRC32.
            val size =
                IntegerResponseParcel.parcePayload(unpacker.getByteArray(4))
            val crc32 =
                IntegerResponseParcel.parcePayload(unpacker.getByteArray(4)).toLong() and 0xFFFFFFFFL
            return FileSizeData(size, crc32)
        }
    }
}
