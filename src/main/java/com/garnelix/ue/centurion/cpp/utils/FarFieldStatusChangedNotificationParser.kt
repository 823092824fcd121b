/*
 * Singleton function object that turns a raw payload into a FarFieldStatusChangedNotification by
 * passing the bytes unchanged to buildFromPaydata, so it fits any (ByteArray) slot.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.cpp.notificate.notification.FarFieldStatusChangedNotification

internal object FarFieldStatusChangedNotificationParser :
    (ByteArray) -> FarFieldStatusChangedNotification {
    override fun invoke(it: ByteArray): FarFieldStatusChangedNotification =
        FarFieldStatusChangedNotification.buildFromPaydata(it)
}
