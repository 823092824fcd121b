/*
 * Maps device tone codes to named backup tones; 0xFF is reserved for UNKNOWN.
 */
package com.garnelix.ue.centurion.alarm

enum class AlarmBackupTone(val code: Int) {
    RING_TWILIGHT(0),
    FIVE_HIGH_PITCH_BEEPS(1),
    FOUR_HIGH_PITCH_BEEPS(2),
    PAIRING_RESET(3),
    POWER_OFF(4),
    MUTE_REMINDER(5),
    GREENSLEEVES(6),
    RINGTONE3(7),

    UNKNOWN(0xFF);

    companion object {
        @JvmStatic
        fun getFromCode(code: Int): AlarmBackupTone {
            val type = AlarmBackupTone.values().find { it.code == code }
            // Any unmatched code gives UNKNOWN, so for example 9 maps to UNKNOWN.
            return type ?: UNKNOWN
        }
    }

}
