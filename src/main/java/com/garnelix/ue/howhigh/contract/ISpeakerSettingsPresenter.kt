/*
 * Declares the speaker settings presenter. It receives selections that open sub-screens, toggles
 * for sounds, standby and the Amazon sandbox, firmware update confirmation, log sharing, alarm
 * permission, and the RamPopupType dialog answers. Two of its members return Booleans about
 * standby mode that the view can query.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.RamPopupType
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface ISpeakerSettingsPresenter : IPresenter {

    fun onFirmwareUpdateConfirmed()
    fun onFirmwareLinkPressed()
    fun onHelpSelected()
    fun onAlarmSelected()
    fun onDoubleUpSelected()
    fun onPartyUpSelected()
    fun onOneTouchSelected()
    fun onSpeakerNameSelected()
    fun onSpeakerLanguageSelected()
    fun onSpeakerSoundsToggled(checked: Boolean)
    fun onStandbyModeToggled(checked: Boolean)
    fun onEndPartyUpConfirmed()
    fun update()
    fun onStandbyTutorialClosed()
    fun isStandbyModeSupported(): Boolean
    fun isStandbyModeWasDisabledBefore(): Boolean
    /**
     * isFromDialog tells the presenter whether the switch came from a dialog rather than directly
     * from the toggle.
     */
    fun switchStandbyMode(enabled: Boolean, isFromDialog: Boolean)
    fun onServerTypeClicked()
    fun onShareLogsClicked()
    fun onAmazonSandboxToggled(isOn: Boolean)
    fun onEmailEntrySelected()
    fun checkAlarmPermission()
    fun disableAlarm()
    fun enableDevTools()
    fun checkRamPopupAndTutorial()
    fun onRamDialogPositiveButtonClicked(type: RamPopupType)
    fun onRamDialogNegativeButtonClicked(type: RamPopupType)
}
