/*
 * Extension helpers that link alarm records to connected speakers. They compute the delay until an
 * alarm next fires and tell whether an alarm is in an active phase. They also refresh a device's
 * stored record by fetching alarm info, volume and the repeat flag together.
 */
package com.garnelix.ue.howhigh.alarm

import android.annotation.SuppressLint

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.devicedata.AlarmInfo

import io.reactivex.Single
import io.reactivex.functions.Function3

import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Treats alarmTimer as a millisecond offset from the current clock.
 */
fun AlarmInfo.getAlarmTime(): Calendar =
    Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() + alarmTimer }

/**
 * Null when no connected device has this record's address.
 */
val AlarmSettingsRec.device: Device?
    get() {
        val devices = DeviceManager.connectedDevices
        return devices.firstOrNull { it.address == address }
    }

const val ALARM_MINIMUM_THRESHOLD = 35000L
const val ALARM_SNOOZING_TIME_IN_MINUTE = 10L

fun AlarmSettingsRec.getTimerInMilliseconds(): Long {
    val currentTime = Calendar.getInstance()
    val newAlarmTime = Calendar.getInstance().also {
        it.set(Calendar.HOUR_OF_DAY, timeHour)
        it.set(Calendar.MINUTE, timeMinute)
        it.set(Calendar.SECOND, 0)
    }
    // The target is today at the set hour and minute with seconds zeroed, so the difference is
    // negative for times already passed.
    var timer = newAlarmTime.timeInMillis - currentTime.timeInMillis
    // Alarm set for the current minute: at 07:00:20 an alarm for 07:00 gives -20000 + 86400000 =
    // 86380000, so it rings tomorrow instead of at once.
    if (newAlarmTime[Calendar.HOUR_OF_DAY] == currentTime[Calendar.HOUR_OF_DAY] &&
        newAlarmTime[Calendar.MINUTE] == currentTime[Calendar.MINUTE]
    ) {
        timer += TimeUnit.DAYS.toMillis(1)
    }
    // An alarm set for the next minute fires no sooner than the minimum threshold.
    else if (newAlarmTime[Calendar.HOUR_OF_DAY] == currentTime[Calendar.HOUR_OF_DAY] &&
        newAlarmTime[Calendar.MINUTE] == currentTime[Calendar.MINUTE] + 1 &&
        timer < ALARM_MINIMUM_THRESHOLD
    ) {
        timer = ALARM_MINIMUM_THRESHOLD
    }

    // Any other past time rolls over to tomorrow: at 08:00 an alarm for 07:00 gives -3600000 +
    // 86400000 = 82800000.
    if (timer <= 0.0) {
        timer += TimeUnit.DAYS.toMillis(1)
    }

    return timer
}

/**
 * True only for PRE_FIRE, FIRE and SNOOZE; the Editor uses it to block on/off and time changes.
 */
val AlarmSettingsRec.inActiveState: Boolean
    get() = listOf(AlarmState.FIRE, AlarmState.SNOOZE, AlarmState.PRE_FIRE).contains(alarmState)

/**
 * Emits once all three speaker requests succeed, and fails if any one of them fails.
 */
private fun Device.fetchAlarmInfoFromSpeaker(): Single<AlarmInfoCombined> {
    return Single.zip(
        alarmInfo,
        alarmVolume,
        repeatAlarm,
        Function3<AlarmInfo, Int, Boolean, AlarmInfoCombined> { alarmInfo, alarmVolume, alarmRepeat ->
            AlarmInfoCombined(alarmInfo, alarmVolume, alarmRepeat)
        }
    )
}

@SuppressLint("CheckResult")
fun updateAlarmSettings(device: Device): Single<AlarmSettingsRec> {
    return device.fetchAlarmInfoFromSpeaker()
        .map {
            val alarm = device.alarmSettings.edit {
                isOn = it.alarmInfo.isOn
                hostAddress = it.alarmInfo.hostAddressTail
                // The time is read only when the speaker reports the alarm on, so a switched-off
                // alarm keeps its stored hour and minute.
                if (it.alarmInfo.isOn) {
                    val alarmTime = it.alarmInfo.getAlarmTime()
                    timeHour = alarmTime[Calendar.HOUR_OF_DAY]
                    timeMinute = alarmTime[Calendar.MINUTE]
                }
                volume = it.volumeLevel
                isRepeat = it.isRepeat
            }
            alarm
        }
}

val Device.alarmSettings: AlarmSettingsRec
    get() = AlarmSettingsManager.getAlarm(address)
