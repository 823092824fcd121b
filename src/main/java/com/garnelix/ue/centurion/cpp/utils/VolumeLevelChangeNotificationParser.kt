/*
 * Singleton function object that turns a raw payload into a VolumeLevelChangeNotification by
 * passing the bytes unchanged to buildFromPaydata.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.cpp.notificate.notification.VolumeLevelChangeNotification

internal object VolumeLevelChangeNotificationParser : (ByteArray) -> VolumeLevelChangeNotification {
    override fun invoke(it: ByteArray): VolumeLevelChangeNotification =
        VolumeLevelChangeNotification.buildFromPaydata(it)
}
