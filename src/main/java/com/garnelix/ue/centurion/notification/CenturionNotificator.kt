/*
 * Gives the base matching for notificators. Raw messages at least three bytes long that pass
 * checkExpectedMessage for commandId are wrapped in a CenturionMessage. When its commandId
 * matches, resultParcel builds the notification from the payload and passes it to
 * onNotificationReceived.
 */
package com.garnelix.ue.centurion.notification

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.bluetooth.centurion.CenturionMessage
import com.garnelix.ue.centurion.messaging.INotification
import com.garnelix.ue.centurion.messaging.INotificator
import com.garnelix.ue.centurion.ultis.checkExpectedMessage

/**
 * Basic notificator for Centurion device events
 */
abstract class CenturionNotificator<T : INotification>(protected var device: Device,
                                                       protected var commandId: Int,
                                                       protected var resultParcel: (device: Device, message: ByteArray) -> T) : INotificator<T> {

    /**
     * Subclasses override this to narrow matching; returning true marks the message as consumed.
     */
    open fun processNotification(message: CenturionMessage) =
            if (message.commandId == commandId) {
                onNotificationReceived(resultParcel.invoke(device, message.payload))
                true
            } else false

    override fun processNotification(message: ByteArray) =
            if (message.size >= 3 && checkExpectedMessage(message, commandId)) processNotification(CenturionMessage(message))
            else false
}
