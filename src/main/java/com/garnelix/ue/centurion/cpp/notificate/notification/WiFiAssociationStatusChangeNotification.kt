/*
 * Stores the first payload byte as a signed Int status, so a byte with the high bit set, such as
 * 0x80, becomes -128.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.notificate.INotification

class WiFiAssociationStatusChangeNotification(
   val status: Int
) : INotification {
    companion object {
        fun buildFromPaydata(paydata: ByteArray): WiFiAssociationStatusChangeNotification {
            // An empty payload throws ArrayIndexOutOfBoundsException.
            return WiFiAssociationStatusChangeNotification(paydata[0].toInt())
        }
    }
}
