/*
 * Immutable holder bundling an alarm state with volume level and repeat flag.
 */
package com.garnelix.ue.boom.core.alarm.model

import com.garnelix.ue.centurion.alarm.AlarmState

class AlarmInfoCombined(val alarmState: AlarmState, val volumeLevel: Int, val isRepeat: Boolean)
