/*
 * Declares the presenter for the speaker controls screen, extending IVolumeControlPresenter with
 * that screen's events. Most members report a tap or a dialog answer from the view. Others bring
 * media state in, such as an Int playback state code or MediaMetadataCompat with a skip flag. Some
 * return values to the view, such as permission names or whether volume changes are allowed.
 * Callbacks that take doNotShowAgain pass the user's choice along with the close event, so the
 * presenter gets both in one call.
 */
package com.garnelix.ue.howhigh.contract

import android.support.v4.media.MediaMetadataCompat
import com.garnelix.ue.howhigh.model.RamPopupType
import com.garnelix.ue.howhigh.model.SpeakerListTransitionData
import java.util.ArrayList

interface ISpeakerControlsPresenter : IVolumeControlPresenter {
    fun onNavigationTooltipClosed()
    fun onButtonsTooltipClosed()
    fun onMegaphoneVolumeTooltipClosed(doNotShowAgain: Boolean)
    fun onShowAgainTooltipStateChanged(shouldShow: Boolean)
    fun onSelected()
    fun onUnselected()
    fun onPowerClicked()
    fun onSpeakersListClicked(transition: SpeakerListTransitionData)
    fun onSettingsButtonClicked()
    fun onPlayClicked()
    fun onPauseClicked()
    fun onPlaybackStateChanged(state: Int)
    fun onPlaybackInfoChanged(metadata: MediaMetadataCompat, skipEnabled: Boolean)
    fun onSkipClicked()
    /**
     * Takes the current megaphone state and a force flag together, so the presenter receives the
     * state as the view has it.
     */
    fun onMegaphoneClicked(currentState: Boolean, force: Boolean)
    fun onAudioChannelClicked()
    fun onOneTouchMusicButtonClicked()
    fun onRemoveOneTouchButtonPressed()
    fun removeOneTouchTooltip(byUser: Boolean)
    fun onOffConfirm()
    fun onOffReject()
    fun onMegaphoneMicVolumeDialogClicked()
    fun onInvalidSpeakerForMegaphoneClosed(doNotShowAgain: Boolean)
    fun onInvalidSpeakerForVolumeClosed(doNotShowAgain: Boolean)
    fun onPermissionDialogButtonClicked()
    fun onNoPlaybackInfo()
    /**
     * Returns the permission names as a java.util.ArrayList, a mutable list type rather than
     * Kotlin's read-only List.
     */
    fun getLocationPermissions(): ArrayList<String>
    fun onOutdoorClicked()
    fun shouldPostponeSpeakerColorUpdates(postpone: Boolean)
    fun onGettingStartedButtonClicked()
    fun decreaseMegaphoneVolume()
    fun onOptionsMenuPrepared()
    fun onMicPermissionGranted()
    fun onExpandMegaphoneVolumeBarClicked()
    fun manageVolumeChangesWhenItIsNotAllowed()
    fun disableAlarm()
    fun onAmazonConflictContinueClicked(playbackEventCollector: String)
    fun checkAlarmPermission()
    fun onRamDialogPositiveButtonClicked(type: RamPopupType)
    fun onRamDialogNegativeButtonClicked(type: RamPopupType)
    fun shouldAllowVolumeChanges(): Boolean
    fun checkRamPopup()
    fun increaseMegaphoneVolume()
}
