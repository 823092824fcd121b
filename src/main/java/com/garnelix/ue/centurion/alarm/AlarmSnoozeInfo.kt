package com.garnelix.ue.centurion.alarm

/**
 * Defaults are zero minutes and an UNKNOWN button.
 */
class AlarmSnoozeInfo(
        /* w Snooze time in minutes */
        var minutes: Int = 0,

        var snoozeButton: AlarmSnoozeButton = AlarmSnoozeButton.UNKNOWN
)
