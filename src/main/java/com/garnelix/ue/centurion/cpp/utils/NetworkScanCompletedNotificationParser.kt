/*
 * Singleton function object that turns a raw payload into a NetworkScanCompletedNotification by
 * passing the bytes unchanged to buildFromPaydata.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.cpp.notificate.notification.NetworkScanCompletedNotification

internal object NetworkScanCompletedNotificationParser :
    (ByteArray) -> NetworkScanCompletedNotification {
    override fun invoke(it: ByteArray): NetworkScanCompletedNotification {
        return NetworkScanCompletedNotification.buildFromPaydata(it)
    }
}
