/*
 * Lists snooze button choices as plain constants without codes.
 */
package com.garnelix.ue.centurion.alarm

enum class AlarmSnoozeButton {
    BT_1,
    BT_2,
    VOL_UP,
    VOL_DOWN,
    POWER,
    MB,
    AUX,
    OPT,
    BT_1_PLUS_MB,
    ALL,
    UNKNOWN;

    companion object
}
