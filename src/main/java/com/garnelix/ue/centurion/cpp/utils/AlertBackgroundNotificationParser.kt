/*
 * Singleton function object that turns a raw payload into an AlertBackgroundNotification by
 * passing the bytes unchanged to buildFromPaydata.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.cpp.notificate.notification.AlertBackgroundNotification

internal object AlertBackgroundNotificationParser : (ByteArray) -> AlertBackgroundNotification {
    override fun invoke(it: ByteArray): AlertBackgroundNotification =
        AlertBackgroundNotification.buildFromPaydata(it)
}
