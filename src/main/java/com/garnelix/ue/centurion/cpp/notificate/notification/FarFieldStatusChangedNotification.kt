/*
 * Wraps one state value, the first byte read from the payload; Byte.toInt keeps the sign, so a raw
 * 0xFF becomes -1.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import com.garnelix.ue.centurion.notificate.INotification

class FarFieldStatusChangedNotification(val state: Int ) : INotification {
    companion object {

        fun buildFromPaydata( data : ByteArray) : FarFieldStatusChangedNotification {

            return FarFieldStatusChangedNotification( CPPDataUnpacker(data).byte.toInt() )
        }
    }
}
