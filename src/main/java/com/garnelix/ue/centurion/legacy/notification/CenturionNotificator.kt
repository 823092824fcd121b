/*
 * Base for notificators bound to a single command id. A generic IMessage is narrowed to
 * CenturionMessage and handed to the open typed overload, which builds a notification with
 * resultParcel, passes it to onNotificationReceived, and returns true.
 */
package com.garnelix.ue.centurion.legacy.notification

import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionMessage
import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.notificate.INotificator

abstract class CenturionNotificator<T : INotification>(
        protected val commandId: Int,
        protected val resultParcel: (ByteArray) -> T
) : INotificator<T> {

    open fun processNotification(message: CenturionMessage): Boolean {
        if (message.commandId == commandId) {
            onNotificationReceived(resultParcel(message.payload))
            return true
        }
        return false
    }

    /**
     * Messages that are not CenturionMessage return false without being inspected.
     */
    override fun processNotification(message: IMessage): Boolean {
        if (message is CenturionMessage) {
            return processNotification(message)
        }
        return false
    }
}
