package com.garnelix.ue.centurion.cpp.devicedata

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class ProtocolInfo
/**
 * Class Constructor. Instantiates a new ProtocolInfo object.
 *
 * @param version
 * The version.
 * @param targetSW
 * Target software.
 * @param pingData
 * The ping data.
 */
    (
    val version: Int,
    val targetSW: Int,
    val pingData: Int
)
{
    companion object
    {
        /**
         * Builds a ProtocolInfo object.
         *
         * @param paydata
         * The paydata to build the object from.
         *
         * @return The ProtocolInfo object.
         */
        fun buildFromPaydata(paydata: ByteArray): ProtocolInfo
        {
            val unpacker = CPPDataUnpacker(paydata)
            // Three unsigned bytes in order: version, target software, ping data.
            return ProtocolInfo(
                unpacker.unsignedByte.toInt(),
                unpacker.unsignedByte.toInt(), unpacker.unsignedByte.toInt()
            )
        }
    }
}
