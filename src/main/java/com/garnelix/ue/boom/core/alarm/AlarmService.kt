/*
 * Whenever it is created or started, the service first enters the foreground. It keeps one
 * subscription set per SPP speaker, keyed by address, plus a shared set for one-off commands.
 * Connectivity events lead to onSppDeviceConnected, which syncs the record and listens for
 * notifications that move it through FIRE, SNOOZE and a finished state. Popup intents carry the
 * speaker's address, which is looked up in the repository before a stop or snooze. Every ending
 * path goes through onAlarmFinished and then stopIfNoActiveAlarm.
 */
package com.garnelix.ue.boom.core.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.garnelix.ue.boom.core.R
import com.garnelix.ue.boom.core.alarm.model.AlarmMusicType
import com.garnelix.ue.boom.core.alarm.model.AlarmSettingsRec
import com.garnelix.ue.boom.core.alarm.model.AlarmState
import com.garnelix.ue.boom.core.safeStartForeground
import com.garnelix.ue.boom.core.safeStartForegroundService
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.alarm.AlarmNotificationFlags
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.notificate.events.AlarmEvent
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Keeps the alarms of the connected speakers: syncs each speaker's alarm settings when it connects
 * over SPP, follows its alarm notifications (fire, snooze, off), opens the alarm popup when one
 * fires, and carries out the popup's stop, snooze and cancel-snooze actions. It stops itself once
 * no alarm is active.
 */
class AlarmService : Service() {

    companion object {
        /**
         * Actions the popup sends in the start intent; stop and cancel-snooze are handled the same
         * way, as a stop request to the speaker.
         */
        const val ALARM_STOP_ACTION = "com.garnelix.ue.boom.core.alarm.AlarmService.ALARM_STOP_ACTION"
        const val ALARM_SNOOZE_ACTION = "com.garnelix.ue.boom.core.alarm.AlarmService.ALARM_SNOOZE_ACTION"
        const val ALARM_CANCEL_SNOOZE_ACTION = "com.garnelix.ue.boom.core.alarm.AlarmService.ALARM_CANCEL_SNOOZE_ACTION"

        private const val NOTIFICATION_CHANNEL_ID = "alarm_service_channel"
        /**
         * The id is derived from the fixed channel string, so it is the same on every run.
         */
        private val NOTIFICATION_ID = NOTIFICATION_CHANNEL_ID.hashCode()

        /**
         * Starts the service as a foreground service, so it must reach startForeground promptly; a
         * refused start is only logged.
         */
        fun start(context: Context) {
            safeStartForegroundService(context, Intent(context, AlarmService::class.java))
        }
    }

    /**
     * All three are built lazily by injectors that receive the service as context; each cast
     * throws if an injector returns another type.
     */
    private val alarmConfiguration by lazy { AlarmConfigurationInjector(this, null, null)() as AlarmConfiguration }
    private val alarmRepository by lazy { AlarmRepositoryInjector(this, null, null)() as AlarmRepository }
    private val deviceManager by lazy { DeviceManagerInjector(this, null, null)() as DeviceManager }

    private val disposables = CompositeDisposable()
    /**
     * Keyed by MAC address, so a reconnect or disconnect disposes only that speaker's streams.
     */
    private val deviceSubscriptions = HashMap<String, CompositeDisposable>()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Entering the foreground comes before any device work, so a start through
        // startForegroundService meets its deadline.
        showForegroundNotification()

        // Speakers already connected over SPP when the service is created send no connect event,
        // so they are set up here.
        deviceManager.connectedDevices
            .filter { it.connectionType == ConnectionType.SPP }
            .forEach { onSppDeviceConnected(it) }

        // Only events passing SppFilter arrive here; those that also pass SppConnectedFilter set
        // the speaker up, and the rest dispose its subscriptions.
        disposables.add(deviceManager.observeDeviceConnectivity
            .filter(SppFilter)
            .subscribe({ event ->
                if (SppConnectedFilter(event)) onSppDeviceConnected(event.device)
                else deviceSubscriptions.remove(event.device.address)?.dispose()
            }, { Timber.e(it, "Alarm service connectivity error") }))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Repeated on each start, because every startForegroundService call expects
        // startForeground again.
        showForegroundNotification()
        val address = intent?.getStringExtra(AlarmConfiguration.PARAM_DEVICE_MAC)
        // With no address, or an address that has no record, the action does nothing, but the stop
        // check below still runs.
        val alarmSettings = address?.let { alarmRepository.getRecord(it) }
        when (intent?.action) {
            ALARM_STOP_ACTION, ALARM_CANCEL_SNOOZE_ACTION -> alarmSettings?.let { stopAlarm(it) }
            ALARM_SNOOZE_ACTION -> alarmSettings?.let { snoozeAlarm(it) }
        }
        // Runs after every command, so a plain start with no active alarm stops the service at
        // once; stop and snooze finish asynchronously and check again themselves.
        stopIfNoActiveAlarm()
        // After a kill, the system recreates a sticky service with a null intent, which the
        // null-safe reads above cover.
        return START_STICKY
    }

    override fun onDestroy() {
        // Disposing cancels pending acknowledge, stop and snooze commands, along with every
        // speaker's streams.
        disposables.dispose()
        deviceSubscriptions.values.forEach { it.dispose() }
        deviceSubscriptions.clear()
        super.onDestroy()
    }

    private fun showForegroundNotification() {
        // Channels exist only from Android O; creating an existing channel again just updates its
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(NOTIFICATION_CHANNEL_ID, alarmConfiguration.appName, NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_status_bar)
            .setContentTitle(alarmConfiguration.appName)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
        // Declared as a connected-device service; safeStartForeground uses this type from Android
        // Q on.
        safeStartForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
    }

    /**
     * Reads the speaker's alarm into its record, then follows the speaker's alarm notifications.
     */
    private fun onSppDeviceConnected(device: Device) {
        // Earlier subscriptions for the same address are disposed first, so a repeated connect
        // never leaves two listeners on one speaker.
        deviceSubscriptions.remove(device.address)?.dispose()
        val subscriptions = CompositeDisposable()
        deviceSubscriptions[device.address] = subscriptions

        // A failed read is only logged; the notification listener below is set up either way.
        subscriptions.add(alarmRepository.updateAlarmSettings(device)
            .applyBackgroundTaskSchedulers()
            .subscribe({ alarmSettings ->
                // A fire the speaker reported while no one listened is handled now.
                if (alarmSettings.alarmState == AlarmState.PRE_FIRE) onAlarmFire(device, alarmSettings)
            }, { Timber.w(it, "Alarm settings of ${device.address} not read") }))

        subscriptions.add(device.observeNotification
            .ofType(AlarmEvent::class.java)
            .applyBackgroundTaskSchedulers()
            .subscribe({ event ->
                val alarmSettings = device.getAlarmSettings(alarmRepository)
                // The record is looked up again through getAlarmSettings for every event.
                when (event.flag) {
                    AlarmNotificationFlags.FIRE -> onAlarmFire(device, alarmSettings)
                    // A snooze started on the speaker only updates the record; a snooze from the
                    // popup goes through snoozeAlarm.
                    AlarmNotificationFlags.SNOOZE -> alarmSettings.alarmState = AlarmState.SNOOZE
                    // LOST ends the alarm just as OFF does.
                    AlarmNotificationFlags.OFF, AlarmNotificationFlags.LOST -> onAlarmFinished(alarmSettings)
                    else -> Timber.d("Alarm notification $event ignored")
                }
            }, { Timber.e(it, "Alarm notification error") }))
    }

    /**
     * Acknowledges the fire (the speaker plays its last source unless the alarm is set to beep
     * only) and opens the alarm popup for the speaker.
     */
    private fun onAlarmFire(device: Device, alarmSettings: AlarmSettingsRec) {
        // Guards against a second popup; for example, a PRE_FIRE found by the sync and a FIRE
        // notification for the same alarm both arrive here.
        if (alarmSettings.alarmState == AlarmState.FIRE) return
        alarmSettings.alarmState = AlarmState.FIRE
        // The flag is true for every music type other than NO_MUSIC; a failed acknowledgement is
        // logged by AckAlarmErrorLogger, and the popup still opens.
        disposables.add(device.acknowledgeAlarm(alarmSettings.musicType != AlarmMusicType.NO_MUSIC)
            .applyBackgroundTaskSchedulers()
            .subscribe({ Timber.d("Alarm of ${device.address} acknowledged") }, AckAlarmErrorLogger(device)))

        // A service has no task of its own, so NEW_TASK is needed to start an activity; the popup
        // reads the speaker's address from the extra.
        startActivity(Intent(this, alarmConfiguration.popupActivity).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(AlarmConfiguration.PARAM_DEVICE_MAC, device.address)
        })
    }

    private fun stopAlarm(alarmSettings: AlarmSettingsRec) {
        // When no device is found for the record, nothing is sent and the alarm is finished
        // locally.
        val device = alarmSettings.device(deviceManager)
        if (device == null) {
            onAlarmFinished(alarmSettings)
            return
        }
        // doFinally finishes the record after success or error, so a failed stop command still
        // ends the alarm locally.
        disposables.add(device.stopAlarm(false)
            .applyBackgroundTaskSchedulers()
            .doFinally { onAlarmFinished(alarmSettings) }
            .subscribe({ Timber.d("Alarm of ${device.address} stopped") }, StopAlarmErrorLogger(alarmSettings)))
    }

    private fun snoozeAlarm(alarmSettings: AlarmSettingsRec) {
        // Unlike a stop, a snooze with no device is dropped and the record keeps its state; the
        // state changes to SNOOZE only after the speaker accepts.
        val device = alarmSettings.device(deviceManager) ?: return
        disposables.add(device.snoozeAlarm()
            .applyBackgroundTaskSchedulers()
            .subscribe({ alarmSettings.alarmState = AlarmState.SNOOZE }, SnoozeAlarmErrorLogger))
    }

    /**
     * A one-time alarm is switched off once it has rung; a repeating one waits for the next day.
     */
    private fun onAlarmFinished(alarmSettings: AlarmSettingsRec) {
        // Records not in an active state are left alone, so a repeated OFF or LOST, or a stop
        // after OFF, does nothing.
        if (!alarmSettings.inActiveState) return
        if (alarmSettings.isRepeat) {
            // A repeating alarm that is still on goes back to WAITING; one switched off in the
            // meantime becomes OFF.
            alarmSettings.alarmState = if (alarmSettings.isOn) AlarmState.WAITING else AlarmState.OFF
        } else {
            alarmSettings.alarmState = AlarmState.OFF
            // After its state is set, the record is also edited through the repository with
            // TurnOffAlarmEditor.
            alarmSettings.edit(alarmRepository, TurnOffAlarmEditor)
        }
        stopIfNoActiveAlarm()
    }

    private fun stopIfNoActiveAlarm() {
        // stopSelf ends the service, and onDestroy then disposes every subscription, so no alarm
        // notifications are heard until the service is started again.
        if (!alarmRepository.isAnyActiveAlarm()) {
            Timber.d("No active alarm, stop alarm service")
            stopSelf()
        }
    }
}
