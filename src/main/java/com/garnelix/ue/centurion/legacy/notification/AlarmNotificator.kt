/*
 * Emits an AlarmEvent for ReturnAlarm messages whose first payload byte is the NOTIFICATION alarm
 * code. ReturnAlarm messages with any other first byte return false and go unhandled here.
 */
package com.garnelix.ue.centurion.legacy.notification

import com.garnelix.ue.centurion.alarm.AlarmGetCommand
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionMessage
import com.garnelix.ue.centurion.notificate.events.AlarmEvent
import unsigned.toUByte

class AlarmNotificator : EmitNotificator<AlarmEvent>(
        CenturionCommand.ReturnAlarm.code,
        { AlarmEvent(it) }
) {

    override fun processNotification(message: CenturionMessage): Boolean {
        if (message.commandId == commandId) {
            // The payload must not be empty here, and the event is built from the whole payload.
            if (message.payload.first() == AlarmGetCommand.NOTIFICATION.code.toUByte()) {
                onNotificationReceived(resultParcel(message.payload))
                return true
            }
        }
        return false
    }
}
