package com.garnelix.ue.centurion.cpp.devicedata

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.device.IPType
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * Holds different IP of the device.
 *
 */
class IPInfo
/**
 * Class Constructor.
 *
 * @param addresMap
 * The addresses map.
 */
    (val addresMap: Map<IPType, InetAddress>)
{
    companion object
    {
        // ******************************************************************
        // Public methods.
        // ******************************************************************
        /**
         * Builds a IPInfo object.
         *
         * @param paydata
         * The paydata to build the object from.
         * @return The IPInfo object.
         */
        fun buildFromPaydata(paydata: ByteArray): IPInfo
        {
            val unpacker = CPPDataUnpacker(Preconditions.checkNotNull(paydata))
            val map: MutableMap<IPType, InetAddress> =
                LinkedHashMap<IPType, InetAddress>()
            val type = unpacker.unsignedByte.toInt()
            // The first byte is a bit mask. Each set bit adds one address, and the IPv4 bytes
            // always come before the IPv6 bytes.
            if (IPType.IPV4.code and type != 0)
            {
                // getByAddress throws only for a bad array length. Because the lengths here are
                // fixed, a failure simply leaves that entry out of the map.
                try
                {
                    map[IPType.IPV4] =
                        InetAddress.getByAddress(unpacker.getByteArray(4))
                } catch (e: UnknownHostException)
                {
                    // Nothing to do.
                }
            }
            // When both bits are set, this reads the 16 bytes that follow the 4 IPv4 bytes.
            if (IPType.IPV6.code and type != 0)
            {
                try
                {
                    map[IPType.IPV6] =
                        InetAddress.getByAddress(unpacker.getByteArray(16))
                } catch (e: UnknownHostException)
                {
                    // Nothing to do.
                }
            }
            return IPInfo(map)
        }
    }


    /**
     * Gets the address.
     *
     * @param ipType the type
     * IPV4 or IPV6
     * @return the address
     */
    fun getAddress(ipType: IPType): InetAddress?
    {
        // Returns null when the address type's bit was not set or its address could not be built.
        return addresMap[ipType]
    }

}
