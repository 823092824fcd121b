/*
 * Decodes a found network from a payload with fixed leading bytes: security type at index 0 and
 * RSSI at index 1. Byte 2 serves as an offset that places the channel and the six-byte BSSID after
 * the SSID.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.devicedata.parcel.StringResponseParcel
import com.garnelix.ue.centurion.notificate.INotification

class NetworkFoundNotification(
        val securityType : Int,
        val RSSI: Int,
        val SSID: String,
        val channel : Int,
        val BSSID : ByteArray = ByteArray(6)
)  : INotification {

    companion object {

        fun buildFromPaydata( paydata : ByteArray ) : NetworkFoundNotification {

            Preconditions.checkNotNull(paydata)

            // With paydata[2] equal to 5, the channel is read from index 8 and the BSSID from
            // indices 9 to 14; a shorter payload throws IndexOutOfBoundsException.
            val bssidBegin = paydata[2].toInt()

            val bssid = ByteArray( 6 )
            System.arraycopy(paydata, bssidBegin + 4, bssid, 0, 6  )
            return NetworkFoundNotification(
                    securityType = paydata[0].toInt(),
                    RSSI = paydata[1].toInt(),
                    channel = paydata[bssidBegin+3].toInt(),
                    SSID = StringResponseParcel.parcePayload(paydata,2),
                    BSSID = bssid
            )
        }
    }
}
