/*
 * Declares everything the settings presenter can show: the speaker's identity fields, firmware
 * update states, whether features are visible, many dialogs, and log sharing. Firmware states are
 * split into separate calls for available, not available, blocked by battery level, needing
 * plug-in, and blocked by XUP. The view shows whichever state the presenter calls.
 */
package com.garnelix.ue.howhigh.contract

import android.net.Uri
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.howhigh.model.RamPopupType
import com.garnelix.ue.howhigh.view.base.IView

interface ISpeakerSettingsView : IView {

    fun showSpeakerName(speakerName: String)
    fun showSpeakerSerialNumber(serialNumber: String)
    /**
     * Takes the color as a String together with an Int code.
     */
    fun showSpeakerColor(color: String, code: Int)
    fun showSpeakerType(type: String)
    fun showSpeakerFirmware(firmware: String)
    fun showSpeakerLanguage(language: Language)
    fun showSpeakerLanguagesScreen()
    fun enableSettings(enable: Boolean)
    fun showSpeakerHardware(hardware: String)
    /**
     * patchNotes is nullable, and enabled lets an available update be shown while its action stays
     * off.
     */
    fun showFirmwareAvailable(newVersion: String, patchNotes: String?, enabled: Boolean)
    fun showFirmwareNotAvailable()
    fun showFirmwareBlockedByBatteryLevel(newVersion: String, patchNotes: String?)
    fun showOneTouch(show: Boolean)
    fun showDoubleUp(show: Boolean)
    fun showForgetSpeakerConfirmationView()
    fun showSpeakerUnavailable()
    fun hideAllDialogs()
    fun showFirmwareUpdateConfirmationDialog(isReady: Boolean)
    fun showAlarmEnabled(isEnabled: Boolean)
    fun showSpeakerSounds(isEnabled: Boolean)
    fun showSpeakerStandbyMode(isEnabled: Boolean)
    fun showCurrentFirmwareVersion(firmware: String)
    fun showLastSeenFirmwareVersion(firmware: String)
    fun showUpdatingLanguage(show: Boolean)
    fun showStandbyTutorial(show: Boolean)
    fun showDisableStandbyModeDialog(shouldShowExtendedMessage: Boolean)
    fun showFirmwareNeedPlugin(firmware: String)
    fun showFirmwareBlockedByXUPDialog()
    /**
     * Logs can be shared either as a list of Uris or, through shareCompressedLogFile, as a single
     * compressed file Uri.
     */
    fun shareLogFiles(logsUri: List<Uri>)
    fun shareCompressedLogFile(zip: Uri)
    fun showLoggingError(logging: String)
    fun showEmailEntry()
    fun hideAlarmPermissionDialog()
    fun showAlarmPermissionDialog(speakerName: String)
    fun showAmazonSandboxEnabled(enabled: Boolean)
    fun showMusicServices()
    fun showInstructionsEmail()
    fun showCantChangeLanguageError(errorCodeMessage: String)
    fun showRamDialog(type: RamPopupType)
    fun hideRamDialog()
    fun showEnableDevToolsSetting()
}
