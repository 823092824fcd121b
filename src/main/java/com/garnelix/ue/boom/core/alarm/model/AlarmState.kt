package com.garnelix.ue.boom.core.alarm.model

/**
 * Represents current alarm state.
 */
enum class AlarmState {
    OFF,
    WAITING,
    /**
     * Comes between WAITING and FIRE.
     */
    PRE_FIRE,       // alarm time has come, triggering pre-fire actions (e.g. requesting source and playing pre-fire sound)
    FIRE,           // playing alarm music
    SNOOZE
}
