/*
 * Event pairing new AlarmSettingsRec values with a flag saying whether the date changed.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.boom.core.alarm.model.AlarmSettingsRec

class AlarmSettingChangedEvent (
    val alarmSettings: AlarmSettingsRec,
    val isDateChanged: Boolean
)
