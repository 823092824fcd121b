package com.garnelix.ue.centurion.cpp.devicedata

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.device.DeviceConnectionState
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

/**
 * Holds the device connection status and rssi.
 *
 */
class ConnectionStatus(
    val connectionState: DeviceConnectionState,
    val rssi: Int
)
{
    companion object
    {
        // ******************************************************************
        // Public methods.
        // ******************************************************************
        /**
         * Builds a ConnectionStatus object.
         *
         * @param paydata
         * The paydata to build the object from.
         *
         * @return The ConnectionStatus object.
         */
        fun buildFromPaydata(paydata: ByteArray): ConnectionStatus
        {
            val unpacker = CPPDataUnpacker(Preconditions.checkNotNull(paydata))
            // The first unsigned byte is the state code and the second is the rssi; Kotlin
            // evaluates the arguments left to right, which fixes this order.
            return ConnectionStatus(
                DeviceConnectionState.fromCode(unpacker.unsignedByte.toInt()),
                unpacker.unsignedByte.toInt())
        }
    }


    /**
     * True when the device is connected, has obtained an IP address or has
     * internet access.
     */
    val isConnected: Boolean
        get()
        {
            // Three states count as connected here; any other state, including one that fromCode
            // does not recognise, reports false.
            return (connectionState === DeviceConnectionState.CONNECTED
                    || connectionState === DeviceConnectionState.IP_ADDRESS_OBTAINED
                    || connectionState === DeviceConnectionState.INTERNET_CONNECTED)
        }
}
