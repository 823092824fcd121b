/*
 * Maps alarm notification codes 0 to 3 to events.
 */
package com.garnelix.ue.centurion.alarm

enum class AlarmNotificationFlags(val code: Int) {
    OFF(0),
    FIRE(1),
    SNOOZE(2),
    LOST(3),
    UNKNOWN(-1);

    companion object {
        fun getFromCode(code: Int): AlarmNotificationFlags {
            // Any other code, including -1, gives UNKNOWN.
            return values().find { it.code == code } ?: AlarmNotificationFlags.UNKNOWN
        }
    }

}
