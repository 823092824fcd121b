/*
 * Notification of the ANC on/off state, where the payload is turned into a Boolean by
 * BooleanResponseParcel and kept as enabled.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.devicedata.parcel.BooleanResponseParcel
import com.garnelix.ue.centurion.notificate.INotification

class AncStatusNotification(val enabled: Boolean) : INotification {

    companion object {
        fun buildFromPaydata(data: ByteArray): AncStatusNotification = AncStatusNotification(BooleanResponseParcel.parcePayload(data))
    }
}
