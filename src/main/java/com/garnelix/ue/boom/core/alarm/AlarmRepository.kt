/*
 * Alarm store built on Chronicler that holds AlarmSettingsRec records and answers queries about
 * active and upcoming alarms. Reads and bulk edits of records run under the inherited
 * protectionLock. The update method publishes either a critical or an ordinary change event, then
 * syncs to storage.
 */
package com.garnelix.ue.boom.core.alarm

import com.garnelix.ue.boom.core.alarm.model.AlarmSettingsRec
import com.garnelix.ue.boom.core.alarm.model.AlarmState
import com.garnelix.ue.boom.core.chronicler.base.ChangedEvent
import com.garnelix.ue.boom.core.chronicler.base.Chronicler
import kotlin.concurrent.withLock

class AlarmRepository(alarmStorage: AlarmStorage) : Chronicler<AlarmSettingsRec, AlarmStorage>(alarmStorage) {

    /**
     * Looking up an unknown id creates a default record and registers it, so this method never
     * returns null.
     */
    override fun getRecord(id: String): AlarmSettingsRec {
        var result = super.getRecord(id)
        if (result == null) {
            // The new record is stamped with the current time as its registration time.
            result = AlarmSettingsRec(id, false, 0, 0, false, registrationTime = System.currentTimeMillis())
            register(result)
        }
        return result
    }

    /**
     * An alarm counts as active if its state is anything other than OFF or if it is switched on.
     */
    fun isAnyActiveAlarm() =
            protectionLock.withLock {
                records.any { it.alarmState != AlarmState.OFF || it.isOn }
            }

    /**
     * Resets only alarmState on each record; isOn flags are left as they are.
     */
    fun turnOffAllAlarms() {
        protectionLock.withLock {
            records.forEach {
                it.alarmState = AlarmState.OFF
            }
        }
    }

    /**
     * Among the switched-on alarms, picks the one with the smallest timer value, or returns null
     * when none is on.
     */
    fun getNearestOnAlarm(): AlarmSettingsRec? =
            protectionLock.withLock {
                records.filter { it.isOn }
                        .minByOrNull { it.getTimerInMilliseconds() }
            }

    /**
     * Unknown ids are ignored; critical changes are sent as AlarmCriticalUpdate instead of a plain
     * ChangedEvent.
     */
    fun update(id: String, isCritical: Boolean) {
        recordMap[id]?.let {
            val changeType = ChangedEvent.ChangeType.Update
            if (isCritical) {
                changeSubject.accept(AlarmCriticalUpdate(it, changeType))
            }
            else {
                changeSubject.accept(ChangedEvent(it.id, it, changeType))
            }
            syncToStorage()
        }
    }
}
