/*
 * Presenter contract for the alarm settings screen. It receives the alarm toggle, time and daily
 * choices, and volume changes from both the control and the system. It also handles music
 * selection with its storage permission result, preview playback and completion events, and alarm
 * permission checks.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IAlarmSettingsPresenter : IPresenter {
    fun checkAlarmPermission()
    fun onSystemVolumeChanged(level: Int)
    fun onAudioFocusLoss()
    fun onVolumeLevelChange(level: Int, fromUser: Boolean)
    fun onAlarmMusicSelected()
    fun onExternalStoragePermissionGranted()
    fun onExternalStoragePermissionDenied()
    fun onPreviewClick()
    fun onMusicComplete()
    fun updateAlarm()
    fun onAlarmToggled(on: Boolean)
    fun onTimeSet(hourOfDay: Int, minute: Int)
    fun onDailyToggled(on: Boolean)
    fun onChangeAlarmClicked()
    fun onCancelChangeAlarmClicked()
}
