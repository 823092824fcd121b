/*
 * Rendering and device-side commands for the alarm settings screen. They cover alarm state, time,
 * daily flag, volume range and level, and the chosen music. They also cover dialogs, storage
 * permission requests, system volume observing, preview playback of a MusicSelection or the phone
 * backup, and vibration.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.alarm.model.MusicSelection
import com.garnelix.ue.howhigh.view.base.IView

interface IAlarmSettingsView : IView {
    fun setAlarm(enabled: Boolean)
    fun setTime(hourOfDay: Int, minute: Int)
    fun setDaily(enabled: Boolean)
    fun setMaxVolumeLevel(max: Int)
    fun setVolumeLevel(level: Int)
    /**
     * Overloaded with the no-argument setAlarmMusic below; this one takes the name to show.
     */
    fun setAlarmMusic(name: String)
    fun setAlarmMusic()
    fun showAlarmOverwriteMessage()
    fun showLowChargeDialog()
    fun requestExternalStoragePermission()
    fun enableSystemVolumeObserver()
    fun disableSystemVolumeObserver()
    fun showPreview(isPlaying: Boolean)
    fun playMusic(musicSelection: MusicSelection)
    fun playPhoneBackup()
    fun stopMusic()
    fun vibrate()
    fun showAlarmPermissionDialog()
    fun hideAlarmPermissionDialog()
}
