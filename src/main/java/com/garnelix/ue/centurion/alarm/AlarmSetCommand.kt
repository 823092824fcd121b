/*
 * Lists the legacy alarm set operations with the byte code that leads each payload; the codes run
 * from 0x01 to 0x09.
 */
package com.garnelix.ue.centurion.alarm

/**
 * The selector byte that leads a legacy SetAlarm payload.
 */
enum class AlarmSetCommand(val code: Int) {
    SET_ALARM(0x01),
    CLEAR(0x02),
    SET_SNOOZE_TIME(0x03),
    SET_ALARM_VOLUME_32(0x04),
    STOP_CURRENT_ALARM(0x05),
    SNOOZE(0x06),
    SET_REPEAT_DAY(0x07),
    ACK_ALARM(0x08),
    BACKUP_TONE(0x09)
}
