/*
 * Decodes isON with InvertedBooleanResponseParcel, not with BooleanResponseParcel as the mute and
 * OTA notifications do; the byte-to-flag mapping lives in that parcel.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.devicedata.parcel.InvertedBooleanResponseParcel
import com.garnelix.ue.centurion.notificate.INotification

class PowerStatusChangedNotification( val isON : Boolean ) : INotification {

    companion object {

        fun buildFromPaydata(data : ByteArray ) : PowerStatusChangedNotification {
            return PowerStatusChangedNotification( InvertedBooleanResponseParcel.parcePayload( data ) )
        }
    }
}
