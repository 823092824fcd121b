/*
 * Adapts NetworkStatusChangeNotification.buildFromPaydata into a function object that turns
 * paydata bytes into the notification.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.cpp.notificate.notification.NetworkStatusChangeNotification

internal object NetworkStatusChangeBuilder : (ByteArray) -> NetworkStatusChangeNotification {
    override operator fun invoke(paydata: ByteArray): NetworkStatusChangeNotification =
        NetworkStatusChangeNotification.buildFromPaydata(paydata)
}
