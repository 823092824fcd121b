/*
 * Declares everything the speaker controls presenter can drive on its screen, extending
 * IVolumeControlView. The calls cover connection state, power, playback and playlist display,
 * megaphone and outdoor modes, battery, color, tooltips and many dialogs. Most dialogs come as
 * show and hide pairs, so the presenter can close what it opened. The megaphone and outdoor
 * updates take a withToast flag that chooses whether the change is also announced.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.assetmanager.DeviceColorInfo
import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.GeneralErrorReport
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.model.RamPopupType
import com.garnelix.ue.howhigh.ui.adapter.ControlButtonsPageAdapter
import com.garnelix.ue.howhigh.ui.adapter.TutorialPagerAdapter
import com.garnelix.ue.howhigh.ui.button.ChannelControlButton

interface ISpeakerControlsView : IVolumeControlView {

    /**
     * Pairs with disconnectMediaBrowser; together they open and close the media browser
     * connection.
     */
    fun connectMediaBrowser()

    fun disconnectMediaBrowser()
    fun hideNavigationTooltip()

    fun hideButtonsTooltip()

    fun hideInactiveSpeakerForMegaphoneDialog()

    fun hideInactiveSpeakerForVolumeDialog()
    fun showInactiveSpeakerForMegaphoneDialog(speakerName: String, isDeviceUnknown: Boolean)
    fun showInactiveSpeakerForVolumeDialog(speakerName: String, isDeviceUnknown: Boolean)

    fun showConnectedDevice()

    /**
     * Takes two separate flags, so each combination of connectable and visible can be drawn
     * differently.
     */
    fun showDisconnectedDevice(isConnectable: Boolean, isVisible: Boolean)
    fun showPowerStateTitle(powerState: PowerState)
    fun showPowerProcessing(show: Boolean)
    /**
     * isSkipClickable defaults to skipEnabled, so a caller that passes only skipEnabled gets a
     * skip control that is clickable exactly when it is enabled. Passing both, as in skipEnabled =
     * true with isSkipClickable = false, shows skip as enabled but not clickable. name and artist
     * are nullable, so missing metadata can be passed as null.
     */
    fun updatePlaybackInfo(
        name: String?,
        artist: String?,
        skipEnabled: Boolean,
        isSkipClickable: Boolean = skipEnabled
    )
    /**
     * state is nullable, so a caller without a known playback state can pass null.
     */
    fun updatePlayButtonStatus(state: Int?)
    fun updateMegaphoneState(enabled: Boolean, withToast: Boolean)
    fun updateOutdoorState(enabled: Boolean, withToast: Boolean)
    fun updateSpeakerName(deviceName: String)
    /**
     * Both userSoC and realSoC are passed with the charging flag, so the implementation can use
     * either level.
     */
    fun updateBattery(isCharging: Boolean, userSoC: Int, realSoC: Int)
    fun updateSpeakerColor(deviceColorInfo: DeviceColorInfo)
    fun setControls(controls: List<ControlButtonsPageAdapter.ControlButton>)
    /**
     * level is given together with its max, so the view can scale the bar without knowing the
     * range in advance.
     */
    fun setMegaphoneLevel(level: Int, max: Int)

    fun setActiveSource(state: ChannelControlButton.ChannelState)
    fun triggerPlayAction()
    fun triggerPauseAction()
    fun triggerSkipAction()
    fun removePermissionDialog()
    fun hideMegaphoneMicVolumeDialog()
    fun hideMegaphoneVolumeTooltip()
    fun hideOneTouchBar()
    fun showRemotePower(show: Boolean)
    fun showNoPlaylist()
    fun showEmptyPlaylist(playlist: String?)
    /**
     * skipEnabled defaults to false, so a call that passes only the playlist leaves skip disabled.
     */
    fun showInitialPlaylist(playlist: String?, skipEnabled: Boolean = false)
    fun showSkipButton(isVisible: Boolean)
    fun showEQButton(show: Boolean)
    fun showButtonsTooltip(tutorialList: List<TutorialPagerAdapter.Tutorial>)
    fun showNavigationTooltip(tutorialList: List<TutorialPagerAdapter.Tutorial>)
    fun showPlaybackBar()
    fun showOneTouchGetStartedBar()
    fun showMegaphoneMicVolumeDialog()
    fun showMegaphoneVolumeTooltip()
    fun showPermissionDialog()
    fun makeInAppReviewRequest()
    fun showBackIconWithRedDot()
    fun checkMicPermission()
    fun showOneTouchPanel(show: Boolean)
    fun showActiveAudioDeviceLabel(need: Boolean)
    fun showAlarmPermissionDialog(speakerName: String)
    fun hideAlarmPermissionDialog()
    fun showAmazonDeviceConflict(note: GeneralErrorReport, playbackEventCollector: String)
    fun showConnectedAnActiveReceiverAlert(name: String)
    fun showAmazonCantPlayPreset(report: GeneralErrorReport?)
    fun showCantFindSpeaker()
    fun showUpdateAvailable()
    fun showRecommendedUpdateAvailable(instruction: UpdateInstruction)
    fun showEnableDeviceManuallyDialog()
    fun hideEnableDeviceManuallyDialog()
    fun showEndPartyUpConfirmationDialog()
    fun showEndDoubleUpConfirmationDialog()
    fun showEndBlockPartyConfirmationDialog()
    fun showSkipLimitReachedDialog(serviceType: MusicServiceType)
    fun hideEndBlockPartyConfirmationDialog()
    fun hideEndPartyUpConfirmationDialog()
    fun hideEndDoubleUpConfirmationDialog()
    fun hideUpdateAvailable()
    fun onShowRamPopupRequired()
    fun showRamDialog(type: RamPopupType)
    fun hideRamDialog()
    fun onNavigationBarClicked()
    /**
     * color is nullable, so the tooltip can be requested without a color value.
     */
    fun showOneTouchTooltip(show: Boolean, deviceType: DeviceType, color: Int?)
    fun showTurnOffFailed()
    fun showTurnOnFailed()
    fun showTurnOnTryAgain()
}
