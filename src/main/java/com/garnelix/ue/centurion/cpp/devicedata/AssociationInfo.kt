/*
 * Holds a Wi-Fi association record decoded from a payload, with equality keyed on the network
 * identity rather than the signal readings.
 */
package com.garnelix.ue.centurion.cpp.devicedata

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.device.WifiSecurityType
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class AssociationInfo(val securityType: WifiSecurityType, val rssi: Int, val ssid: String, val channel: Int, val bssid: ByteArray) {

    /**
     * Two records are equal when ssid and bssid match; securityType, rssi and channel are ignored,
     * so the same network seen at another signal strength compares equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssociationInfo) return false

        // bssid is an array, so contentEquals is needed; a plain comparison would only check
        // references.
        if (!bssid.contentEquals(other.bssid)) return false
        if (ssid != other.ssid) return false

        return true
    }

    // Only the fields compared in equals() take part in the hash
    override fun hashCode(): Int {
        var result = ssid.hashCode()
        result = 31 * result + bssid.contentHashCode()
        return result
    }

    companion object {

        fun buildFromPaydata(paydata: ByteArray): AssociationInfo {
            Preconditions.checkNotNull(paydata)
            val unpacker = CPPDataUnpacker(paydata)
            val securityType = WifiSecurityType.fromCode(unpacker.unsignedByte.toInt())

            // rssi is taken as an unsigned byte and stored as is.
            val rssi = unpacker.unsignedByte.toInt()
            val ssid = unpacker.getString()
            val channel = unpacker.unsignedByte.toInt()
            val bssid = unpacker.getByteArray(6)
            return AssociationInfo(securityType, rssi, ssid, channel, bssid)
        }
    }
}
