/*
 * Exposes OTAStatusNotification.buildFromPaydata as a (ByteArray) -> OTAStatusNotification
 * function value.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.cpp.notificate.notification.OTAStatusNotification

internal object OTAStatusBuilder : (ByteArray) -> OTAStatusNotification {
    override operator fun invoke(paydata: ByteArray): OTAStatusNotification =
        OTAStatusNotification.buildFromPaydata(paydata)
}
