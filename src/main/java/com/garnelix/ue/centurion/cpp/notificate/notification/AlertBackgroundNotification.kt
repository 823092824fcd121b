/*
 * Background-alert notification whose alert id is the single string unpacked from the start of the
 * payload and then turned into text by the template.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import com.garnelix.ue.centurion.notificate.INotification

class AlertBackgroundNotification(var alertID:String) : INotification {

    companion object {
        fun buildFromPaydata(paydata:ByteArray) = AlertBackgroundNotification(
                "${CPPDataUnpacker(paydata).string}"
        )
    }
}
