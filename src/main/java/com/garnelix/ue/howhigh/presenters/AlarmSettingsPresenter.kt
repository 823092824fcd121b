/*
 * Shows and edits the alarm settings of the active speaker. Stored settings are read, rendered
 * into the view, and each user change is written both to the local record (through edit) and to
 * the device by Rx calls tied to the visible lifecycle. Preview plays the chosen alarm music in
 * one of two ways. For the last-played type it sends AVRCP PLAY to the speaker and falls back to a
 * phone backup track if nothing plays. For other types it plays locally after a storage permission
 * request. Stopping or releasing a preview restores the speaker volume saved before it and can
 * resume music that was already playing. The flags isPreviewPlaying, isMusicPlayedBefore,
 * isBackupPlaying and isVolumeChanged carry state between the start, stop and release paths.
 */
package com.garnelix.ue.howhigh.presenters

import android.os.Build

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.alarm.AlarmRepository
import com.garnelix.ue.boom.core.alarm.getAlarmSettings
import com.garnelix.ue.boom.core.alarm.getTimerInMilliseconds
import com.garnelix.ue.boom.core.alarm.edit
import com.garnelix.ue.boom.core.alarm.updateAlarmSettings
import com.garnelix.ue.boom.core.alarm.model.AlarmMusicType
import com.garnelix.ue.boom.core.alarm.model.AlarmSettingsRec
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.centurion.isFeatureSupported
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.utils.ValueUpdater
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.avrcp.AVRCPCommand
import com.garnelix.ue.centurion.devicedata.SoundProfile
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.legacy.ILegacyDevice
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.IAlarmSettingsPresenter
import com.garnelix.ue.howhigh.contract.IAlarmSettingsView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplaySelectAlarmMusicTypeEvent
import com.garnelix.ue.howhigh.utils.PermissionUtility
import com.garnelix.ue.howhigh.utils.Utils
import com.garnelix.ue.howhigh.utils.getPhoneBluetoothAddressTail
import com.garnelix.ue.howhigh.utils.getAlarmSnoozeMask

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.Pair

import timber.log.Timber

/** Presenter for handling user inputs for Alarm screen */
class AlarmSettingsPresenter
/**
 * The device manager goes only to the base class; the other dependencies back settings storage,
 * feature checks, permission checks and the per-device sound flag.
 */
constructor(
    deviceManager: DeviceManager,
    val deviceInfoProvider: DeviceInfoProvider,
    val userPrefs: UserPrefs,
    val alarmManager: AlarmRepository,
    private val permissionUtility: PermissionUtility,
    private val chronicler: DeviceChronicler
) :
    ActiveDeviceDependedPresenter<IAlarmSettingsView>(deviceManager),
    IAlarmSettingsPresenter {

  private var isMusicPlayedBefore = false
  // The setter pushes every assignment to the view, so the preview control follows each start,
  // failure and stop.
  private var isPreviewPlaying = false
    set(value) {
      field = value
      view?.showPreview(field)
    }

  // Shared by avrcpPause and restoreLastPlayed; each disposes the earlier command first, so only
  // the latest PLAY or PAUSE stays subscribed. onDetach disposes it because it is not bound to the
  // visible lifecycle.
  private var avrcCommandDisposable: Disposable? = null
  // Created in setupMaxVolumeLevel. Until updateAlarm has run it is null, and onVolumeLevelChange
  // then skips the speaker write.
  private var volumeUpdater: ValueUpdater<Int>? = null
  // Speaker volume read during setup; restorePreviousVolumeLevel writes it back after a preview.
  private var previousVolumeLevel = 0
  private var pauseObserveVolumeTimer: Disposable? = null
  // Set by preview volume writes and by system volume changes; cleared only when the restore write
  // succeeds.
  private var isVolumeChanged = false
  private var restoreVolumeDisposable: Disposable? = null
  // Starts at the 32-step maximum and is replaced once the feature check returns.
  private var speakerMaxVolume = VOLUME_32_STEP_MAX
  private var avrcPlayTimer: Disposable? = null
  // Used with STOP_LOCALE_MUSIC_AWAIT_TIME to delay resuming earlier music after a local preview.
  private var previewStartedTime = 0L
  // True while the phone backup track plays in place of speaker playback started over AVRCP.
  private var isBackupPlaying = false

  companion object {
    private const val VOLUME_16_STEP_MAX = 15
    private const val VOLUME_32_STEP_MAX = 31
    /**
     * In seconds, unlike the two millisecond waits below.
     */
    private const val SYSTEM_VOLUME_OBSERVATION_PAUSE = 1L
    /**
     * Minimum time in milliseconds between the start of a local preview and resuming the music
     * that was playing before it.
     */
    private const val STOP_LOCALE_MUSIC_AWAIT_TIME = 2500L
    /**
     * Wait in milliseconds after an AVRCP command before checking whether music actually plays.
     */
    private const val AVRCP_COMMAND_AWAIT_TIME = 4000L
  }

  // Renders the cached record at once, then renders again with the record returned by the device
  // refresh, then reads the volume range.
  override fun updateAlarm() {
    withAttachedDevice {
      update(it.getAlarmSettings(alarmManager))
      subscribeToVisibleLifecycle(
          alarmManager.updateAlarmSettings(it)
              .applyBackgroundTaskSchedulers()
              .subscribe(
                  { update(it) }, { Timber.e(it, "Failed to update alarm info") }))
      setupMaxVolumeLevel(it)
    }
  }

  // Each value given to the updater first sets the speaker volume and then the alarm volume, in
  // that order.
  private fun setupMaxVolumeLevel(device: Device) {
    volumeUpdater =
        ValueUpdater({ volume ->
          device
              .setVolume(volume)
              .andThen(device.setAlarmVolume(volume))
        })

    // The feature check and the volume read run together. A 32-step device gets a maximum of 31;
    // any other device gets 15.
    subscribeToVisibleLifecycle(
        Single.zip(
                device.isFeatureSupported(Feature.VOLUME_32_STEP, deviceInfoProvider),
                device.getVolume(),
                { is32VolumeStepDevice, volume -> Pair(is32VolumeStepDevice, volume) })
            .applyBackgroundTaskSchedulers()
            .subscribe(
                {
                  if (it.first) {
                    speakerMaxVolume = VOLUME_32_STEP_MAX
                    view?.setMaxVolumeLevel(VOLUME_32_STEP_MAX)
                  } else {
                    speakerMaxVolume = VOLUME_16_STEP_MAX
                    view?.setMaxVolumeLevel(VOLUME_16_STEP_MAX)
                  }
                  // The volume read here is the level a preview later restores.
                  previousVolumeLevel = it.second
                },
                {
                  Timber.e(
                      it,
                      "Failed to update volume alarmSettings")
                }))
  }

  // The overwrite warning appears only when the alarm is on and its host address differs from this
  // phone's address tail, meaning another host set it.
  fun update(settings: AlarmSettingsRec) {
    if (settings.hostAddress != userPrefs.getPhoneBluetoothAddressTail() &&
        settings.isOn) {
      view?.showAlarmOverwriteMessage()
    }
    view?.setAlarm(settings.isOn)
    view?.setDaily(settings.isRepeat)
    view?.setTime(settings.timeHour, settings.timeMinute)
    view?.setVolumeLevel(settings.volume)

    // Label priority is title, then album, then artist. LAST_PLAY, or a selection with none of the
    // three, gets the default label.
    if (settings.musicType == AlarmMusicType.LAST_PLAY) {
      view?.setAlarmMusic()
    } else if (settings.musicSelection.titleName != null) {
      view?.setAlarmMusic(settings.musicSelection.titleName!!)
    } else if (settings.musicSelection.albumName != null) {
      view?.setAlarmMusic(settings.musicSelection.albumName!!)
    } else if (settings.musicSelection.artistName != null) {
      view?.setAlarmMusic(settings.musicSelection.artistName!!)
    } else {
      view?.setAlarmMusic()
    }
  }

  // When turning the alarm on with battery below 20, the low-battery sound plays (its failure is
  // ignored) and a dialog replaces the change. Example: battery 19 and on=true shows the dialog;
  // battery 19 and on=false still calls setAlarm.
  override fun onAlarmToggled(on: Boolean) {
    withAttachedDevice { device ->
      subscribeToVisibleLifecycle(
          device
              .getBatteryInfo()
              .flatMap {
                if (it.battery < 20 && on) {
                  device
                      .emitSound(SoundProfile.BATTERY_LOW)
                      .onErrorComplete()
                      .andThen(Single.just(it))
                } else {
                  Single.just(it)
                }
              }
              .applyBackgroundTaskSchedulers()
              .subscribe(
                  {
                    if (it.battery < 20 && on) {
                      view?.showLowChargeDialog()
                    } else {
                      setAlarm(device, on)
                    }
                  },
                  { Timber.e(it, "Get charging level failed") }))
    }
  }

  // The local record is edited before any device call, and the host address is stamped only on
  // enable. The device steps are: set the time (0 when off), give sound or vibration feedback,
  // then set snooze and the backup tone.
  internal fun setAlarm(device: Device, on: Boolean) {
    if (on) AnalyticsManager.alarmUsed()

    val settings =
        device
            .getAlarmSettings(alarmManager)
            .edit(alarmManager) {
              isOn = on
              if (on) {
                hostAddress = userPrefs.getPhoneBluetoothAddressTail()
              }
            }
    // A null record leaves this null, and the != false check below then treats the sound as on.
    val isSoundOn = chronicler.activeDeviceRecord?.isSoundsOn
    subscribeToVisibleLifecycle(

        device
            .setAlarmTime(if (settings.isOn) settings.getTimerInMilliseconds() else 0)
            .andThen(
                (if (isSoundOn != false) {
                  device.emitSound(
                      if (settings.isOn) SoundProfile.ALARM_ON else SoundProfile.ALARM_OFF)
                } else {
                  Completable.fromAction { view?.vibrate() }
                })
                    .onErrorComplete())
            .andThen(Single.zip(
              Single.just(settings.isOn),
              device.getAlarmSnoozeMask(),
              { isOn, snoozeMask -> Pair(isOn, snoozeMask) }
            ))
            .filter { it.first } // alarm is turned On
            .flatMapCompletable { device.setAlarmSnooze(10, it.second) }
            .andThen(device.setAlarmBackupTone().onErrorComplete())
            .applyBackgroundTaskSchedulers()
            .subscribe(
                { Timber.d("Alarm isOn = $on") },
                { Timber.e(it, "Failed to change alarm state ") }))
  }

  // The local repeat flag is changed only after the device accepts the new value.
  override fun onDailyToggled(on: Boolean) {
    withAttachedDevice { device ->
      run {
        subscribeToVisibleLifecycle(
            device
                .setAlarmRepeat(on)
                .applyBackgroundTaskSchedulers()
                .subscribe(
                    {
                      Timber.d("Alarm isRepeat success updated to $on")
                      device.getAlarmSettings(alarmManager).edit(alarmManager) {
                        isRepeat = on
                      }
                    },
                    { Timber.e(it, "Failed to set repeat alarm") }))
      }
    }
  }

  override fun onAlarmMusicSelected() {
    AppEventBus.post(DisplaySelectAlarmMusicTypeEvent())
  }

  // Acts as a toggle: a second click while playing stops the preview. A start records the time and
  // whether music was already playing, then pushes the stored volume to the speaker. LAST_PLAY
  // starts over AVRCP. Single and multi sound wait for the storage permission, and playback
  // continues in onExternalStoragePermissionGranted.
  override fun onPreviewClick() {
    withAttachedDevice { device ->
      device.getAlarmSettings(alarmManager)?.run {
        if (isPreviewPlaying) {
          handelStopPreview()
          return
        }
        previewStartedTime = System.currentTimeMillis()
        isMusicPlayedBefore = Utils.isMusicPlaying()
        view?.enableSystemVolumeObserver()
        // fromUser=false forces the speaker-write branch even though isPreviewPlaying is not yet
        // true.
        onVolumeLevelChange(volume, false)
        when (musicType) {
          AlarmMusicType.LAST_PLAY -> {
            avrcpPlay()
            return
          }
          AlarmMusicType.SINGLE_SOUND -> {
            view?.requestExternalStoragePermission()
          }
          AlarmMusicType.MULTI_SOUND -> {
            view?.requestExternalStoragePermission()
          }
          else -> {
          }
        }
      }
    }
  }

  // Cancels the backup check first so that a pending timer cannot start the phone track after
  // stopping.
  private fun handelStopPreview() {
    avrcPlayTimer?.dispose()
    withAttachedDevice { device ->
      device.getAlarmSettings(alarmManager)?.run {
        if (isPreviewPlaying) {
          when (musicType) {
            AlarmMusicType.LAST_PLAY -> {
              // For LAST_PLAY the speaker is paused only if nothing was playing before the
              // preview; otherwise it keeps playing.
              if (isBackupPlaying) {
                isBackupPlaying = false
                view?.stopMusic()
              }
              if (!isMusicPlayedBefore) stopMusicPlaying()
            }
            AlarmMusicType.SINGLE_SOUND -> {
              view?.stopMusic()
              if (isMusicPlayedBefore) {
                // Resume waits out the rest of the 2500 ms. Example: stopping after 1000 ms waits
                // 1500 ms; stopping after 3000 ms resumes at once.
                val elapsedTime = System.currentTimeMillis() - previewStartedTime
                Completable.timer(
                    if (elapsedTime < STOP_LOCALE_MUSIC_AWAIT_TIME) {
                      STOP_LOCALE_MUSIC_AWAIT_TIME - elapsedTime
                    } else {
                      0
                    },
                    TimeUnit.MILLISECONDS)
                    .applyBackgroundTaskSchedulers()
                    .subscribe {
                      restoreLastPlayed()
                    }
              }
            }
            AlarmMusicType.MULTI_SOUND -> {
              view?.stopMusic()
              if (isMusicPlayedBefore) {
                val elapsedTime = System.currentTimeMillis() - previewStartedTime
                Completable.timer(
                    if (elapsedTime < STOP_LOCALE_MUSIC_AWAIT_TIME) {
                      STOP_LOCALE_MUSIC_AWAIT_TIME - elapsedTime
                    } else {
                      0
                    },
                    TimeUnit.MILLISECONDS)
                    .applyBackgroundTaskSchedulers()
                    .subscribe {
                      restoreLastPlayed()
                    }
              }
            }
            else -> {
            }
          }
          // After the music is handled the flag is cleared and the volume restored. The pending
          // re-enable timer is cancelled before the observer is turned off, so the observer does
          // not come back after the preview.
          isPreviewPlaying = false
          restorePreviousVolumeLevel()
          pauseObserveVolumeTimer?.dispose()
          withAttachedView {
            disableSystemVolumeObserver()
          }
        }
      }
    }
  }

  // The flag is set before the command so that the view shows playing at once, and an error
  // reverts it. If the phone still reports no music after PLAY succeeds, the backup check starts.
  private fun avrcpPlay() {
    withAttachedDevice { device ->
      isPreviewPlaying = true
      subscribeToVisibleLifecycle(
          device
              .sendAVRCPCommand(AVRCPCommand.PLAY)
              .applyBackgroundTaskSchedulers()
              .subscribe(
                  {
                    if (!Utils.isMusicPlaying()) startAVRCPlayCheckTimer()
                  },
                  {
                    isPreviewPlaying = false
                    Timber.e(it, "avrcp play failed")
                  }))
    }
  }

  // The flag is cleared only when the pause command succeeds.
  private fun avrcpPause() {
    withAttachedDevice { device ->
      avrcCommandDisposable?.dispose()
      avrcCommandDisposable =
          device
              .sendAVRCPCommand(AVRCPCommand.PAUSE)
              .applyBackgroundTaskSchedulers()
              .subscribe(
                  { isPreviewPlaying = false },
                  { Timber.e(it, "avrcp pause failed") })
    }
  }

  // Sends PLAY to resume whatever was playing before the preview.
  private fun restoreLastPlayed() {
    withAttachedDevice { device ->
      avrcCommandDisposable?.dispose()
      avrcCommandDisposable =
          device
              .sendAVRCPCommand(AVRCPCommand.PLAY)
              .applyBackgroundTaskSchedulers()
              .subscribe()
    }
  }

  // doOnSubscribe re-marks the preview as playing. After 4000 ms, if music is still not playing,
  // the phone backup track starts and isBackupPlaying records that.
  private fun startAVRCPlayCheckTimer() {
    avrcPlayTimer?.dispose()
    avrcPlayTimer =
        Completable
            .timer(AVRCP_COMMAND_AWAIT_TIME, TimeUnit.MILLISECONDS)
            .applyBackgroundTaskSchedulers()
            .doOnSubscribe { isPreviewPlaying = true }
            .doOnError { isPreviewPlaying = false }
            .subscribe {
              if (!Utils.isMusicPlaying()) {
                isBackupPlaying = true
                view?.playPhoneBackup()
              }
            }
  }

  override fun onExternalStoragePermissionDenied() {
  }

  // Plays the stored selection locally; the flag is set after the play request.
  override fun onExternalStoragePermissionGranted() {
    withAttachedDevice {
      view?.playMusic(it.getAlarmSettings(alarmManager).musicSelection)
      isPreviewPlaying = true
    }
  }

  // For LAST_PLAY, the backup track is stopped directly. Otherwise the pause is delayed: 100 ms if
  // music is playing now, or 4000 ms if not, so that a slow start is still caught before the
  // pause.
  private fun stopMusicPlaying() {
    withAttachedDeviceOrNull {
      it.getAlarmSettings(alarmManager)?.run {
        val isSuccess =
            when (musicType) {
              AlarmMusicType.LAST_PLAY -> {
                if (isBackupPlaying) {
                  isBackupPlaying = false
                  view?.stopMusic()
                } else {
                  Completable
                      .timer(if (Utils.isMusicPlaying()) 100L else AVRCP_COMMAND_AWAIT_TIME, TimeUnit.MILLISECONDS)
                      .applyBackgroundTaskSchedulers()
                      .subscribe { avrcpPause() }
                }
              }
              AlarmMusicType.SINGLE_SOUND -> {
                view?.stopMusic()
              }
              AlarmMusicType.MULTI_SOUND -> {
                view?.stopMusic()
              }
              else -> {
              }
            } != null
        if (isSuccess) {
          isPreviewPlaying = false
          return
        }
      }
    }
    // Reached only when the block above did not return.
    view?.stopMusic()
    isPreviewPlaying = false
  }

  override fun onAudioFocusLoss() {
    releasePreview()
  }

  // Acts only when the volume was changed. It disposes an earlier restore so that only one write
  // is pending.
  private fun restorePreviousVolumeLevel() {
    if (isVolumeChanged) {
      withAttachedDevice {
        restoreVolumeDisposable?.dispose()
        restoreVolumeDisposable =
            it
                .setVolume(previousVolumeLevel)
                .applyBackgroundTaskSchedulers()
                .subscribe(
                    {
                      isVolumeChanged = false
                      Timber.d("Speaker volume success restored to $previousVolumeLevel")
                    },
                    {})
      }
    }
  }

  // Any system volume change marks the volume as changed and reads the speaker level back, so the
  // view and the stored record follow it.
  override fun onSystemVolumeChanged(level: Int) {
    isVolumeChanged = true
    withAttachedDeviceOrNull {
      getSpeakerVolume(it)
    }
  }

  // Legacy devices use the 16-step read unless the 32-step maximum was detected; every other
  // device uses the 32-step read.
  private fun getSpeakerVolume(device: Device) {
    if (device is ILegacyDevice) {
      if (speakerMaxVolume == VOLUME_32_STEP_MAX) {
        get32Volume(device)
      } else {
        get16Volume(device)
      }
    } else {
      get32Volume(device)
    }
  }

  // The value read is shown, then stored and pushed as the alarm volume; a null value skips the
  // store.
  private fun get16Volume(device: ILegacyDevice) {
    subscribeToVisibleLifecycle(
        device.get16Volume().applyBackgroundTaskSchedulers().subscribe(
            {
              view?.setVolumeLevel(it)
              it?.run { updateAlarmVolume(this) }
            },
            {
              Timber.i("Failed to get 16step volume.")
            }
        )
    )
  }

  private fun get32Volume(device: Device) {
    subscribeToVisibleLifecycle(
        device.getVolume().applyBackgroundTaskSchedulers().subscribe(
            {
              view?.setVolumeLevel(it)
              it?.run { updateAlarmVolume(this) }
            },
            {
              Timber.i("Failed to get 32step volume.")
            }
        )
    )
  }

  // Writes the local record first, then the device alarm volume.
  private fun updateAlarmVolume(volume: Int) {
    withAttachedDevice {
      it.getAlarmSettings(alarmManager).edit(alarmManager) {
        this.volume = volume
      }
      subscribeToVisibleLifecycle(
          it.setAlarmVolume(volume).subscribe({}, { Timber.e(it, "Failed to set alarm volume") })
      )
    }
  }

  // Leaving the screen ends any preview by the same path as music completion.
  override fun onStop() {
    super.onStop()
    handelPreviewReleasing()
  }

  // These two disposables are not tied to the visible lifecycle, so they are released here.
  override fun onDetach() {
    super.onDetach()
    avrcCommandDisposable?.dispose()
    restoreVolumeDisposable?.dispose()
  }

  // Clearing the flag makes a later release stop the preview rather than try to resume earlier
  // music.
  override fun onDeviceDisconnected(device: Device) {
    super.onDeviceDisconnected(device)
    isMusicPlayedBefore = false
  }

  override fun onMusicComplete() {
    handelPreviewReleasing()
  }

  // With no earlier music, releasePreview stops playback and restores the volume; otherwise
  // handelStopPreview also resumes the earlier music.
  private fun handelPreviewReleasing() {
    if (!isMusicPlayedBefore) {
      releasePreview()
    } else {
      handelStopPreview()
    }
  }

  // Timers are cancelled and the observer is turned off before stopping, so that no delayed
  // callback re-enables it or starts the backup track.
  private fun releasePreview() {
    avrcPlayTimer?.dispose()
    pauseObserveVolumeTimer?.dispose()
    withAttachedView {
      disableSystemVolumeObserver()
    }
    if (isPreviewPlaying) stopMusicPlaying()
    restorePreviousVolumeLevel()
  }

  // The level is always saved locally. During a preview or a programmatic call, the updater sets
  // speaker and alarm volume, and system observation pauses for one second. Example: a drag to 12
  // while previewing writes 12 to both and re-enables observation 1 s later. A drag when not
  // previewing only sets the device alarm volume.
  override fun onVolumeLevelChange(level: Int, fromUser: Boolean) {
    Timber.d("Alarm volume success set to $level")
    withAttachedDeviceOrNull {
      it.getAlarmSettings(alarmManager).edit(alarmManager) {
        this.volume = level
      }
    }
    if (isPreviewPlaying || !fromUser) {
      view?.disableSystemVolumeObserver()
      isVolumeChanged = true
      volumeUpdater?.setValue(level)
      pauseObserveVolumeTimer?.dispose()
      pauseObserveVolumeTimer =
          Completable
              .timer(SYSTEM_VOLUME_OBSERVATION_PAUSE, TimeUnit.SECONDS)
              .applyBackgroundTaskSchedulers()
              .subscribe({ view?.enableSystemVolumeObserver() }, {})
    } else {
      withAttachedDevice {
        subscribeToVisibleLifecycle(
            it.setAlarmVolume(level).subscribe({}, { Timber.e(it, "Failed to set alarm volume") }))
      }
    }
  }

  // The device receives the timer value computed from the edited record, not the raw hour and
  // minute.
  override fun onTimeSet(hourOfDay: Int, minute: Int) {
    AnalyticsManager.alarmUsed()
    withAttachedDevice {
      val settings =
          it
              .getAlarmSettings(alarmManager)
              .edit(alarmManager) {
                timeHour = hourOfDay
                timeMinute = minute
              }

      subscribeToVisibleLifecycle(
          it
              .setAlarmTime(settings.getTimerInMilliseconds())
              .applyBackgroundTaskSchedulers()
              .subscribe(
                  {
                    Timber.d("Time set to $hourOfDay $minute")
                  },
                  {
                    Timber.e(it, "Failed to change alarm time")
                  }))
    }
  }

  // Re-applies the current on/off state through onAlarmToggled, so the battery check runs again.
  override fun onChangeAlarmClicked() {
    withAttachedDeviceOrNull {
      it.getAlarmSettings(alarmManager)?.let { alarm ->
        onAlarmToggled(alarm.isOn)
      }
    }
  }

  override fun onCancelChangeAlarmClicked() {
    view?.close()
  }

  /**
   * Below Android 12 no permission is needed.
   * From Android 12 on, the permission dialog is shown unless the
   * alarm permission is already granted.
   */
  override fun checkAlarmPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (!permissionUtility.isAlarmPermissionGranted()) {
        view?.showAlarmPermissionDialog()
        return
      }
    }
    onAlarmPermissionGranted()
  }

  // The dialog is hidden before the settings load, and updateAlarm then runs the full refresh.
  private fun onAlarmPermissionGranted() {
    view?.hideAlarmPermissionDialog()
    updateAlarm()
  }
}
