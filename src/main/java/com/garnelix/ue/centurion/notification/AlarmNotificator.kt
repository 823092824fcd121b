/*
 * Emits an AlarmEvent only for ReturnAlarm messages whose first payload byte equals the
 * AlarmGetCommand NOTIFICATION code. Other messages with the same command id return false and are
 * not consumed.
 */
package com.garnelix.ue.centurion.notification

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.bluetooth.centurion.CenturionCommand
import com.garnelix.ue.centurion.bluetooth.centurion.CenturionMessage
import com.garnelix.ue.centurion.devicedata.AlarmGetCommand
import com.garnelix.ue.centurion.events.notifications.AlarmEvent
import unsigned.toUByte

class AlarmNotificator(device: Device) : EmitNotificator<AlarmEvent>(device,
        CenturionCommand.ReturnAlarm.code,
        { dev, data -> AlarmEvent(dev, data) }
) {

    override fun processNotification(message: CenturionMessage) =
            if (message.commandId == commandId && message.payload.first() == AlarmGetCommand.NOTIFICATION.code.toUByte()) {
                onNotificationReceived(resultParcel.invoke(device, message.payload))
                true
            } else false
}
