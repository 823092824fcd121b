/*
 * Carries one boolean, updated, decoded from the payload by BooleanResponseParcel; the class does
 * no parsing beyond that call.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.devicedata.parcel.BooleanResponseParcel
import com.garnelix.ue.centurion.notificate.INotification

class OTAHeadsetsNotification( val updated : Boolean )  : INotification  {

    companion object {

        fun buildFromPaydata(data : ByteArray) : OTAHeadsetsNotification {

            return OTAHeadsetsNotification( updated = BooleanResponseParcel.parcePayload(data) ) // Boolean
        }
    }


}
