/*
 * Alarm notification whose flag comes from the second payload byte. Byte 0 is skipped, and a
 * payload shorter than two bytes throws on construction.
 */
package com.garnelix.ue.centurion.notificate.events

import com.garnelix.ue.centurion.alarm.AlarmNotificationFlags
import com.garnelix.ue.centurion.notificate.INotification

class AlarmEvent(
    var flag: AlarmNotificationFlags = AlarmNotificationFlags.UNKNOWN
) : INotification {
    constructor(payload: ByteArray)
        : this(flag = AlarmNotificationFlags.getFromCode(payload[1].toInt()))

    override fun toString(): String {
        return "[Notification alarm. Flag: $flag]"
    }
}
