/*
 * Error handler that logs a failed alarm stop, embedding the alarm record's string form in the
 * message.
 */
package com.garnelix.ue.boom.core.alarm

import com.garnelix.ue.boom.core.alarm.model.AlarmSettingsRec

import timber.log.Timber

internal class StopAlarmErrorLogger(private val alarmSettings: AlarmSettingsRec) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Timber.e(error, "Stop alarm $alarmSettings error")
    }
}
