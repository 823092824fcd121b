/*
 * Callback that receives a Disposable, ignores it, and marks the captured alarm's state as OFF,
 * which ends its set-off phase.
 */
package com.garnelix.ue.boom.core.alarm

import com.garnelix.ue.boom.core.alarm.model.AlarmSettingsRec
import com.garnelix.ue.boom.core.alarm.model.AlarmState

import io.reactivex.disposables.Disposable

internal class FinishAlarmSetOff(private val alarmSettings: AlarmSettingsRec) : (Disposable) -> Unit {

    override fun invoke(disposable: Disposable) {
        alarmSettings.alarmState = AlarmState.OFF
    }
}
