package com.garnelix.ue.boom.core.alarm

import com.garnelix.ue.boom.core.alarm.model.AlarmSettingsRec
import com.garnelix.ue.boom.core.chronicler.base.ChangedEvent

/**
 * Change event dispatched for alarm updates flagged as critical.
 */
class AlarmCriticalUpdate(alarmSettings: AlarmSettingsRec, changeType: ChangedEvent.ChangeType)
    : ChangedEvent<AlarmSettingsRec>(alarmSettings.id, alarmSettings, changeType)
