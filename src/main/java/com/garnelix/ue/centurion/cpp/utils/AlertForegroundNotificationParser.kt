/*
 * Singleton function object that turns a raw payload into an AlertForegroundNotification by
 * passing the bytes unchanged to buildFromPaydata.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.cpp.notificate.notification.AlertForegroundNotification

internal object AlertForegroundNotificationParser : (ByteArray) -> AlertForegroundNotification {
    override fun invoke(it: ByteArray): AlertForegroundNotification =
        AlertForegroundNotification.buildFromPaydata(it)
}
