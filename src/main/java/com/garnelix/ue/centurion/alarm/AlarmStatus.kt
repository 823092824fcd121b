/*
 * Decodes a reported alarm status code into an enum value.
 */
package com.garnelix.ue.centurion.alarm

/**
 * The alarm status byte a speaker reports. UNKNOWN (-1) stands for a code no status uses.
 */
enum class AlarmStatus(val code: Int) {
    OFF(0x00),
    WAITING(0x01),
    FIRE(0x02),
    SNOOZE(0x03),
    UNKNOWN(-1);

    companion object {
        /**
         * Linear search over the values; an unmatched code such as 0x04 gives UNKNOWN instead of
         * throwing.
         */
        fun getFromCode(code: Int): AlarmStatus = values().find { it.code == code } ?: UNKNOWN
    }
}
