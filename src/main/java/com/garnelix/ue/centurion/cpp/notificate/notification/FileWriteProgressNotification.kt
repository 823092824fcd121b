/*
 * Carries a bytesWritten count decoded from the whole payload by IntegerResponseParcel; the class
 * adds no checks of its own on length or sign.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.devicedata.parcel.IntegerResponseParcel
import com.garnelix.ue.centurion.notificate.INotification

class FileWriteProgressNotification( val bytesWritten : Int ) : INotification {

    companion object {
        fun buildFromPaydata( paydata : ByteArray ) : FileWriteProgressNotification {

            return FileWriteProgressNotification( IntegerResponseParcel.parcePayload(paydata) )
        }
    }
}
