/*
 * Singleton function object that turns a raw payload into a BroadcasterStatusNotification by
 * passing the bytes unchanged to buildFromPaydata.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.cpp.notificate.notification.BroadcasterStatusNotification

internal object BroadcasterStatusNotificationParser : (ByteArray) -> BroadcasterStatusNotification {
    override fun invoke(it: ByteArray): BroadcasterStatusNotification =
        BroadcasterStatusNotification.buildFromPaydata(it)
}
