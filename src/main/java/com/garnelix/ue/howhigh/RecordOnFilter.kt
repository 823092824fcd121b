/*
 * Predicate that passes a critical alarm update only when its record is on.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.boom.core.alarm.AlarmCriticalUpdate

object RecordOnFilter : (AlarmCriticalUpdate) -> Boolean {
    override fun invoke(it: AlarmCriticalUpdate) = it.record.isOn
}
