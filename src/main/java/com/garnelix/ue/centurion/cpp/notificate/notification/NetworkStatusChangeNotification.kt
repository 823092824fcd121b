/*
 * Decodes a Wi-Fi status code from byte 0 and a connected flag from byte 1.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.device.WifiConnectionStatus
import com.garnelix.ue.centurion.notificate.INotification

/**
 * network status change notification
 */

class NetworkStatusChangeNotification(
        var status : WifiConnectionStatus,
        var isConnected: Boolean
)  : INotification {

    companion object {

        fun buildFromPaydata( paydata : ByteArray ) : NetworkStatusChangeNotification {

            // isConnected is true only when byte 1 is zero, so 0 means connected and any other
            // value means not connected.
            return NetworkStatusChangeNotification(
                    status = WifiConnectionStatus.fromCode(paydata[0]),
                    isConnected = paydata[1].toInt() == 0
            )
        }
    }
}
