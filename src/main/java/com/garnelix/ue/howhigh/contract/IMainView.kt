/*
 * Declares the screens, dialogs and actions the main activity presenter can drive: onboarding, the
 * speakers list and navigation pager, settings and help, OTA and update prompts, connection and
 * Bluetooth states, alarm restore, in-app review, links, the MC audio channel and equalizer
 * screens, email and data collection, and volume changes.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.alarm.model.AlarmSettingsRec
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.model.SpeakerListTransitionData
import com.garnelix.ue.howhigh.utils.FragmentAnimationDirection
import com.garnelix.ue.howhigh.view.base.IView

interface IMainView : IView {
    fun showOnboarding()

    /**
     * replaceIfExist defaults to false here, but to true in showNavigationViewPager and
     * showDisconnected; lastShownSpeakerAddress has no default and cannot be null.
     */
    fun showSpeakersList(replaceIfExist: Boolean = false, transition: SpeakerListTransitionData?, lastShownSpeakerAddress: String)

    fun showNavigationViewPagerNow()

    /**
     * All three parameters have defaults, so a bare showNavigationViewPager() call means
     * replaceIfExist = true, no transition data and FROM_RIGHT_TO_LEFT.
     */
    fun showNavigationViewPager(replaceIfExist: Boolean = true, transition: SpeakerListTransitionData? = null, defaultTransition: FragmentAnimationDirection = FragmentAnimationDirection.FROM_RIGHT_TO_LEFT)

    fun showMusicServices()

    fun showSpeakerSettings()

    fun hideDisconnected()

    fun showPowerOffModal()

    fun showTurnOnFailedGoSettings(deviceName: String)

    fun hideTurnOnFailedGoSettings()

    fun showDoubleUpHelpDeviceList()

    fun showDoubleUpHelpDevice(speaker: LegacySpeaker)

    fun showSpeakerUpdateInstructions()

    fun showForceConnect()

    fun showDisconnected(replaceIfExist: Boolean = true)

    fun proceedMainNavigation()

    fun restoreAlarmPopup(activeAlarmRec: AlarmSettingsRec)

    fun showOTA(updateInstruction: UpdateInstruction)

    fun showUpdateAvailableMessage()

    fun hideUpdateAvailableMessage()

    fun showBluetoothDisabled()

    fun showNavigateUp(show: Boolean)

    fun showHelp(shouldCloseOnConnected: Boolean)

    fun showShop()

    fun requestInAppReview()

    /**
     * A read-only Boolean property that the presenter reads instead of calling a function.
     */
    val isLocationPermissionGranted: Boolean

    fun showRemoveOneTouchConfirmation()

    fun showSpeakerUnavailableMessage()

    /**
     * The implementation receives onComplete as a callback to run once the popup has finished.
     */
    fun showInAppReviewPopup(onComplete: () -> Unit)

    fun openLink(link: String, showInternal: Boolean)

    /**
     * The transition data is required here, while showSpeakersList accepts null.
     */
    fun showSpeakerNeedsUpdate(transition: SpeakerListTransitionData)

    fun showMCAudioChannel()

    fun showMCEqualizer()

    fun showMCSmartEQTutorial()

    fun showEqSelectionDisabledDialog()

    fun showTurnOffOutdoorModeDialog()

    fun showEmailCollectionScreen()

    fun showEmailConfirmationScreen()

    fun showDataCollectionScreen()

    fun adjustVolume(volumeUp: Boolean)

    fun showEQ()
}
