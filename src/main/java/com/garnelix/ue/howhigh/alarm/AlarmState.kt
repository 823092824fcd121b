/*
 * Lifecycle phases of an alarm, from off and waiting to pre-fire, fire and snooze.
 */
package com.garnelix.ue.howhigh.alarm

enum class AlarmState {
    OFF,
    WAITING,
    PRE_FIRE,
    FIRE,
    SNOOZE
}
