/*
 * Writes each alarm settings record it receives to the Timber debug log, using the record's string
 * form.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.boom.core.alarm.model.AlarmSettingsRec

import timber.log.Timber

object AlarmSettingsLogger : (AlarmSettingsRec) -> Unit {
    override fun invoke(rec: AlarmSettingsRec) {
        Timber.d("Alarm settings updated $rec")
    }
}
