/*
 * Reads the found-network count from the first payload byte alone; counts above 127 come out
 * negative, because Byte.toInt keeps the sign.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.notificate.INotification

class NetworkScanCompletedNotification( val networkFoundCount : Int )  : INotification {
    companion object {
        fun buildFromPaydata( paydata : ByteArray ) : NetworkScanCompletedNotification {

            return NetworkScanCompletedNotification( paydata[0].toInt() )
        }
    }
}
