/*
 * Wraps WiFiAssociationStatusChangeNotification.buildFromPaydata in a function-typed singleton, so
 * invoking it with paydata yields the notification.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.cpp.notificate.notification.WiFiAssociationStatusChangeNotification

internal object WiFiAssociationStatusChangeBuilder : (ByteArray) -> WiFiAssociationStatusChangeNotification {
    override operator fun invoke(paydata: ByteArray): WiFiAssociationStatusChangeNotification =
        WiFiAssociationStatusChangeNotification.buildFromPaydata(paydata)
}
