/*
 * Data-class notification wrapping a BatteryStatus parsed by BatteryStatus.buildFromPaydata with 0
 * as the second argument; two instances with equal statuses compare equal.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.devicedata.BatteryStatus
import com.garnelix.ue.centurion.notificate.INotification

data class BatteryStatusChangedNotification(val batteryStatus: BatteryStatus) : INotification {

    companion object {
        fun buildFromPaydata(data: ByteArray): BatteryStatusChangedNotification = BatteryStatusChangedNotification(BatteryStatus.buildFromPaydata(data, 0))
    }
}
