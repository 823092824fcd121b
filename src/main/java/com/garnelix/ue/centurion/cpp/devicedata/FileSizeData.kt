package com.garnelix.ue.centurion.cpp.devicedata

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.devicedata.parcel.IntegerResponseParcel
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import java.util.zip.CRC32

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
 * The crc32 value.
 */
    (
    val fileSize: Int,
    val crc32: CRC32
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
            // Payload is two 4-byte integers: the file size first, then the value that is fed into
            // the CRC32.
            val size =
                IntegerResponseParcel.parcePayload(unpacker.getByteArray(4))
            val crc32 = CRC32()
            // The CRC32 is not set to the received value; it is updated with it, so getValue
            // returns a checksum computed over it.
            crc32.update(
                IntegerResponseParcel.parcePayload(unpacker.getByteArray(4))
            )
            return FileSizeData(size, crc32)
        }
    }
}
