/*
 * Extension helpers that link stored alarm records with connected speakers. updateAlarmSettings
 * reads state, volume and repeat from a device through the legacy or CPP path and copies them into
 * the record through edit, which persists only when something changed. restoreAlarm goes the other
 * way, pushing a record to the device as a chain of writes. getTimerInMilliseconds turns a stored
 * hour and minute into the countdown the device is given, and alarmTime turns a device countdown
 * back into clock time.
 */
package com.garnelix.ue.boom.core.alarm

import com.garnelix.ue.boom.core.alarm.model.AlarmInfoCombined
import com.garnelix.ue.boom.core.alarm.model.AlarmSettingsRec
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.alarm.AlarmBackupTone
import com.garnelix.ue.centurion.alarm.AlarmSnoozeButton
import com.garnelix.ue.centurion.alarm.AlarmState
import com.garnelix.ue.centurion.alarm.AlarmStatus
import com.garnelix.ue.centurion.cpp.device.ICPPDevice
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.legacy.ILegacyDevice
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Calendar
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Smallest countdown, in milliseconds, that getTimerInMilliseconds sends when the alarm is due in
 * the next minute.
 */
public const val ALARM_MINIMUM_THRESHOLD: Long = 35000

public const val ALARM_SNOOZING_TIME_IN_MINUTE: Long = 10

public const val ALARM_SET_BATTERY_LOW: Int = 20

/**
 * Adds alarmTimer, treated as milliseconds, to the current time; updateAlarmSettings reads hour
 * and minute from the result.
 */
public val AlarmState.alarmTime: Calendar
    get() {
        val time = Calendar.getInstance()
        time.timeInMillis = System.currentTimeMillis() + alarmTimer
        return time
    }

/**
 * get device object by device address
 */
public fun AlarmSettingsRec.device(deviceManager: DeviceManager): Device? =
    deviceManager.connectedDevices.firstOrNull { it.address == this.address }

/**
 * Whether the alarm is firing, snoozing or about to fire
 */
public val AlarmSettingsRec.inActiveState: Boolean
    get() {
        // The qualified name selects the app's record state, not the device AlarmState imported
        // above.
        return (alarmState == com.garnelix.ue.boom.core.alarm.model.AlarmState.FIRE || alarmState == com.garnelix.ue.boom.core.alarm.model.AlarmState.SNOOZE || alarmState == com.garnelix.ue.boom.core.alarm.model.AlarmState.PRE_FIRE)
    }

/**
 * Get timer to be set on device on using timer in milliseconds
 */
public fun AlarmSettingsRec.getTimerInMilliseconds(): Long {
    // Today at the stored hour and minute with seconds zeroed, so this time may already be in the
    // past.
    val alarmCalendar = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, timeHour)
        set(Calendar.MINUTE, timeMinute)
        set(Calendar.SECOND, 0)
    }

    val currentTimeCalendar = Calendar.getInstance()

    // Negative when today's alarm time is already behind the current time.
    var timerInMilli: Long = alarmCalendar.timeInMillis - currentTimeCalendar.timeInMillis

    // Same minute as now: alarm 07:00 at 07:00:20 gives -20000, and adding one day gives 86380000,
    // so the alarm moves to tomorrow instead of firing at once. Next minute: alarm 07:01 at
    // 07:00:40 gives 20000, and the second branch raises it to 35000.
    if (alarmCalendar[HOUR_OF_DAY] == currentTimeCalendar[HOUR_OF_DAY]
        && alarmCalendar[MINUTE] == currentTimeCalendar[MINUTE]
    ) {
        // alarm is set for next day
        timerInMilli += TimeUnit.DAYS.toMillis(1)
    } else if (alarmCalendar[HOUR_OF_DAY] == currentTimeCalendar[HOUR_OF_DAY]
        && alarmCalendar[MINUTE] == currentTimeCalendar[MINUTE] + 1 && timerInMilli < ALARM_MINIMUM_THRESHOLD
    ) {
        // add buffer to delay in alarm next minute condition
        timerInMilli = ALARM_MINIMUM_THRESHOLD
    }

    /*
     * Alarm time has passed set timer for next day
     */
    if (timerInMilli <= 0)
        // Any other past time also moves to tomorrow: alarm 06:00 at 07:00 gives -3600000, which
        // becomes 82800000.
        timerInMilli += TimeUnit.DAYS.toMillis(1)

    return timerInMilli
}


/**
 * Reads state, volume and repeat together and combines them only once all three succeed; a failure
 * in any source fails the Single.
 */
private fun fetchAlarmInfoFromLegacySpeaker(device: ILegacyDevice): Single<AlarmInfoCombined> {
    return Single.zip(
        (device as Device).getAlarmState(),
        device.getAlarmVolume(),
        device.getAlarmRepeat(),
        { t1, t2, t3 -> AlarmInfoCombined(t1, t2, t3) })
}

/**
 * Volume and repeat come from one info object, and any nonzero repeat mask counts as repeating.
 */
private fun fetchAlarmInfoFromSPPSpeaker(device: ICPPDevice): Single<AlarmInfoCombined> {
    return Single.zip(
        (device as Device).getAlarmState(),
        device.getAlarmInfo(),
        { red1, red2 -> AlarmInfoCombined(red1, red2.volume, red2.repeatMask != 0) })
}


public fun AlarmRepository.updateAlarmSettings(device: Device): Single<AlarmSettingsRec> {
    // The legacy check runs first, so a device implementing both interfaces takes the legacy path;
    // any other device gets an error Single.
    val alarmInfoSingle = when {
        device is ILegacyDevice -> fetchAlarmInfoFromLegacySpeaker(device)
        device is ICPPDevice -> fetchAlarmInfoFromSPPSpeaker(device)
        else -> Single.error(Exception("Alarm not supported"))
    }

    // If the device reports FIRE while the record still waits, the record is set to PRE_FIRE
    // directly, not through the editor, before the edit runs.
    return alarmInfoSingle.map { alarmInfo ->
        if (device.getAlarmSettings(this).alarmState == com.garnelix.ue.boom.core.alarm.model.AlarmState.WAITING && alarmInfo.alarmState.alarmStatus == AlarmStatus.FIRE) {
            device.getAlarmSettings(this).alarmState = com.garnelix.ue.boom.core.alarm.model.AlarmState.PRE_FIRE
        }
        // The mapped value is the record the repository holds, and the edit saves it only if a
        // field changed.
        device.getAlarmSettings(this).edit(this) {
            isOn = alarmInfo.alarmState.isOn()
            hostAddress = alarmInfo.alarmState.hostAddressTail.uppercase(Locale.getDefault())
            // An alarm that is off keeps its last stored hour and minute.
            if (isOn) {
                val time = alarmInfo.alarmState.alarmTime
                timeHour = time[HOUR_OF_DAY]
                timeMinute = time[MINUTE]
            }
            volume = alarmInfo.volumeLevel
            isRepeat = alarmInfo.isRepeat
        }
    }
}


/**
 * Looks up the repository record by this device's address.
 */
public fun Device.getAlarmSettings(alarmManager: AlarmRepository): AlarmSettingsRec {
    return alarmManager.getRecord(address)
}

public fun Device.restoreAlarm(alarmSettings: AlarmSettingsRec): Completable {

    return with(alarmSettings) {
        // A timer of zero is sent when the alarm is off; the writes run in order, and the first
        // failure stops the rest.
        setAlarmTime(if (isOn) getTimerInMilliseconds() else 0)
            .andThen(setAlarmRepeat(isRepeat))
            .andThen(setAlarmVolume(volume))
            .andThen(
                setAlarmBackupTone(AlarmBackupTone.FOUR_HIGH_PITCH_BEEPS, false)
                    .onErrorComplete()
            )
            .andThen(getDeviceType().onErrorReturn { DeviceType.Unknown; })
                .flatMapCompletable { deviceType ->
                    val snoozeButton = when (deviceType) {
                        // Backup-tone errors are ignored, and a failed type lookup falls back to
                        // Unknown, so neither stops the restore; only MendocinoCR uses
                        // BT_1_PLUS_MB.
                        DeviceType.MendocinoCR -> AlarmSnoozeButton.BT_1_PLUS_MB
                        else -> AlarmSnoozeButton.MB
                    }
                    setAlarmSnooze(ALARM_SNOOZING_TIME_IN_MINUTE.toInt(), snoozeButton)
                }
    }

}

public fun AlarmSettingsRec.edit(
    chronicler: AlarmRepository,
    action: AlarmSettingsRec.Editor.() -> Unit
): AlarmSettingsRec {
    // The Editor is created as an inner class of this record and tracks whether action changed
    // anything.
    val editor = this.Editor()
    editor.action()
    // Only on a change is the repository told which address changed and whether the change was
    // important, and then synced to storage; the receiver is returned either way.
    if (editor.isChanged) {
        chronicler.update(editor.address, editor.isImportantChanged)
        chronicler.syncToStorage()
    }
    return this
}
