package com.garnelix.ue.centurion.cpp.devicedata

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class OTAInfo(
    val status: Int,
    val param: Int
)
{
    companion object
    {
        // ******************************************************************
        // Public methods.
        // ******************************************************************
        /**
         * Builds a OTAInfo object.
         *
         * @param paydata
         * The paydata to build the object from.
         *
         * @return The OTAInfo object.
         */
        fun buildFromPaydata(paydata: ByteArray): OTAInfo
        {
            val unpacker = CPPDataUnpacker(Preconditions.checkNotNull(paydata))
            // A one-byte status followed by a four-byte parameter, five bytes in total.
            return OTAInfo(
                unpacker.unsignedByte.toInt(),
                unpacker.int
            )
        }
    }
}
