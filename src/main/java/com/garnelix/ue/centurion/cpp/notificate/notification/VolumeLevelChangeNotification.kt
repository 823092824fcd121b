/*
 * Turns a volume-change payload into a notification holding the integer level that
 * ByteResponseParcel.parcePayload extracts.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.devicedata.parcel.ByteResponseParcel
import com.garnelix.ue.centurion.notificate.INotification

class VolumeLevelChangeNotification(
    var volumeLevel: Int
) : INotification {
    companion object {
        fun buildFromPaydata(data: ByteArray): VolumeLevelChangeNotification {
            return VolumeLevelChangeNotification(ByteResponseParcel.parcePayload(data))
        }
    }

}
