/*
 * Maps each legacy alarm query kind to the byte code that leads its payload.
 */
package com.garnelix.ue.centurion.alarm

/**
 * The selector byte that leads a legacy alarm query (and the alarm notification) payload.
 */
enum class AlarmGetCommand(val code: Int) {
    ALARM_STATE(0x01),
    SNOOZE_TIME(0x02),
    REPEAT_DAY(0x03),
    VOLUME32(0x04),
    NOTIFICATION(0x05),
    BACKUP_TONE(0x06)
}
