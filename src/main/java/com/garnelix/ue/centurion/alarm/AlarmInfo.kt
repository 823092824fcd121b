package com.garnelix.ue.centurion.alarm

/**
 * All fields default to zero or UNKNOWN until filled in.
 */
class AlarmInfo(

        var snooze: AlarmSnoozeInfo = AlarmSnoozeInfo(),

        var repeatMask: Int = 0,

        var nextAlarmDay: Int = 0,

        var alarmBackupTone: AlarmBackupTone = AlarmBackupTone.UNKNOWN,

        var streamTimeout: Int = 0,

        var volume: Int = 0
) {
}
