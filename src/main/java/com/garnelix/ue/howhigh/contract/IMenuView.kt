/*
 * Declares the menu screens a presenter can open (OTA, Bluetooth, email, alarms, Double Up and
 * Party Up, One Touch music, speaker name, sounds, languages and settings, help) plus action-bar
 * and title-mask visibility, alarm restore and forced closing.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.alarm.model.AlarmSettingsRec
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.howhigh.view.base.IView

interface IMenuView : IView {
    /**
     * updateInstruction may be null here, unlike IMainView.showOTA, which requires a value.
     */
    fun showOTA(updateInstruction: UpdateInstruction?)
    fun showBluetoothSettings()
    fun showEmailEntry()
    fun showEmailConfirmation()
    fun showAlarmSettings()
    fun showAlarmMusicTypeSelect()
    fun showServerTypeSelection()
    fun forceClose()
    fun showHelp(shouldCloseOnConnected: Boolean)
    fun showDoubleUpSettings()
    fun showPartyUpSettings()
    val isDeviceConnectionStateDependScreenOpened: Boolean
    fun showOneTouchToMusic()
    fun showMusicSelector()
    fun restoreAlarmPopup(activeAlarm: AlarmSettingsRec)
    fun showActionBar(show: Boolean)
    fun showTitleMask(show: Boolean)
    fun showSpeakerLanguages()
    fun onEmailCollectionFlowFinished()
    fun showSpeakerName()
    fun showSpeakerSoundsSettings()
    fun showSpeakerSettings()
    fun showSpeakerNameTutorial()
}
