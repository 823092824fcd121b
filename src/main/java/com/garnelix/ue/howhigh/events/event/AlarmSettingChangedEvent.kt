package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.alarm.AlarmSettingsRec

/**
 * Posted when alarm settings change; isDateChanged tells whether the alarm date changed as well.
 */
class AlarmSettingChangedEvent (
    val alarmSettings: AlarmSettingsRec,
    val isDateChanged: Boolean
)
