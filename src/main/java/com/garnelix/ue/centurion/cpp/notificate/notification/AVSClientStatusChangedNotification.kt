/*
 * Notification carrying a client status that is decoded from the first payload byte only.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.device.AVSClientStatus
import com.garnelix.ue.centurion.notificate.INotification

class AVSClientStatusChangedNotification(val clientStatus:AVSClientStatus) : INotification {

    companion object {
        /**
         * toInt sign-extends, so byte 0xFF reaches fromCode as -1, and an empty payload throws at
         * index 0.
         */
        fun buildFromPaydata(paydata: ByteArray) = AVSClientStatusChangedNotification(AVSClientStatus.fromCode(paydata[0].toInt()))
    }
}
