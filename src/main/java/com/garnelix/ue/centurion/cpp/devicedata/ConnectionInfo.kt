package com.garnelix.ue.centurion.cpp.devicedata

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class ConnectionInfo(val securityType: Int, val ssid: String)
{
    companion object
    {
        // ******************************************************************
        // Public methods.
        // ******************************************************************
        /**
         * Builds a ConnectionInfo object.
         *
         * @param paydata
         * The paydata to build the object from.
         *
         * @return The ConnectionInfo object.
         */
        fun buildFromPaydata(paydata: ByteArray): ConnectionInfo
        {
            val unpacker = CPPDataUnpacker(paydata)
            // Fields are read in declaration order, so the security type byte must come before the
            // SSID string; swapping the arguments would change which bytes each field receives.
            return ConnectionInfo(unpacker.unsignedByte.toInt(),
                    unpacker.string)
        }
    }
}
