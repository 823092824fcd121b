/*
 * Mutable holder of alarm settings whose defaults are zero, an empty AlarmSnoozeInfo and an
 * UNKNOWN tone, so an instance can be built first and filled in field by field.
 */
package com.garnelix.ue.centurion.alarm

class AlarmInfo(

        var snooze: AlarmSnoozeInfo = AlarmSnoozeInfo(),

        var repeatMask: Int = 0,

        var nextAlarmDay: Int = 0,

        var alarmBackupTone: AlarmBackupTone = AlarmBackupTone.UNKNOWN,

        var streamTimeout: Int = 0,

        var volume: Int = 0,

        var maxSound: Int = 0,

        var volIncStep: Int = 0,

        var backupToneTime: Int = 0,

        var dacOffset: Int = 0
) {
}
