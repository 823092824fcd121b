/*
 * Singleton function object that turns a raw payload into a ReceiverCountNotification by passing
 * the bytes unchanged to buildFromPaydata.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.cpp.notificate.notification.ReceiverCountNotification

internal object ReceiverCountNotificationParser : (ByteArray) -> ReceiverCountNotification {
    override fun invoke(it: ByteArray): ReceiverCountNotification =
        ReceiverCountNotification.buildFromPaydata(it)
}
