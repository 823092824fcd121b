/*
 * Carries a microphone mute flag decoded from the payload by BooleanResponseParcel; how byte
 * values map to true or false lives there.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.devicedata.parcel.BooleanResponseParcel
import com.garnelix.ue.centurion.notificate.INotification

class MicMuteNotification( val isMuted : Boolean) : INotification {

    companion object {

        fun buildFromPaydata( data : ByteArray) : MicMuteNotification {

            return MicMuteNotification( BooleanResponseParcel.parcePayload(data) ) // Boolean
        }
    }

}
