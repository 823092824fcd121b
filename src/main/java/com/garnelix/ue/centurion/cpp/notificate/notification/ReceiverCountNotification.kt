/*
 * Carries a receiver count decoded from the whole payload by IntegerResponseParcel; byte order and
 * width are whatever that parcel applies, with no extra checks here.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.devicedata.parcel.IntegerResponseParcel
import com.garnelix.ue.centurion.notificate.INotification

class ReceiverCountNotification( val receiverCount : Int )  : INotification {

    companion object
    {
        fun buildFromPaydata( paydata: ByteArray) : ReceiverCountNotification  {
            return ReceiverCountNotification(
                    IntegerResponseParcel.parcePayload( paydata )
            )
        }
    }
}
