package com.garnelix.ue.howhigh.fragments

import android.graphics.Typeface.BOLD
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.DialogFragment
import com.airbnb.lottie.LottieDrawable
import com.garnelix.ue.boom.core.assetmanager.DeviceColorInfo
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerControlsBinding
import com.garnelix.ue.howhigh.fragments.base.NavigationFragment
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.helper.buildAlertWithMessage
import com.garnelix.ue.howhigh.helper.isShowing
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.manager.setDeviceImage
import com.garnelix.ue.howhigh.utils.getMBTutorialAnimationPath
import com.garnelix.ue.howhigh.utils.setEnableToTree
import com.garnelix.ue.howhigh.utils.updateDialogMessageAlignment

class SpeakerControlsFragment :
    NavigationFragment<ISpeakerControlsPresenter, FragmentSpeakerControlsBinding>(),
    ISpeakerControlsView {

    private enum class TooltipType {
        ONE_TOUCH,
        TUTORIAL_BUTTONS,
        TUTORIAL_NAVIGATION,
        MEGAPHONE_VOLUME,
        INACTIVE_SPEAKER_FOR_MEGAPHONE,
        INACTIVE_SPEAKER_FOR_VOLUME
    }

    var enableDeviceManuallyDialog: DialogFragment? = null

    private var megaphoneMicVolumeDialog: DialogFragment? = null

    private var isMegaphoneVolumeBarExpanded = false

    override fun showDisconnectedDevice(isConnectable: Boolean, isVisible: Boolean) {
        // Do not update the UI if the fragment's view has been destroyed
        if (view == null) return

        // The power button stays usable while disconnected; its icon shows connect when the device
        // is connectable, power otherwise.
        powerButtonProgress?.isEnabled = true
        powerButtonProgress?.setActionDrawable(
            if (isConnectable) {
                AppCompatResources.getDrawable(requireContext(), R.drawable.ic_bt_connect)
            } else {
                AppCompatResources.getDrawable(requireContext(), R.drawable.ic_power_75)
            }
        )

        // Every speaker feature control is disabled; outdoor and megaphone are also unselected, so
        // no stale active state remains.
        equalizerButton?.setEnableToTree(false)
        channelControlButton?.isEnabled = false
        partyUpButton?.setEnableToTree(false)
        blockPartyButton?.setEnableToTree(false)
        outdoorButton?.isSelected = false
        outdoorButton?.setEnableToTree(false)
        megaphoneButton?.isSelected = false
        megaphoneButton?.setEnableToTree(false)

        binding.playbackPanel.isEnabled = false
        binding.oneTouchGetStartedPanel.isEnabled = false

        binding.batteryLevel.isEnabled = false
        binding.batteryPercentage.isEnabled = false
        // Dims the volume controls to 30% alpha and disables every child view.
        enableVolumeLayout(false)

        // When the speaker cannot be reached, the battery icon is hidden and its percentage text
        // is replaced with a bold unavailable message.
        if (isVisible.not()) {
            binding.batteryLevel.visibility = View.GONE
            binding.batteryPercentage.apply {
                setText(
                    SpannableStringBuilder().apply {
                        // Start is the builder's length before appending; on a fresh builder it is
                        // 0, so the bold span covers the whole appended message.
                        val start = length
                        append(getString(R.string.speaker_controls_status_speaker_connection_unavailable))
                        setSpan(
                            StyleSpan(BOLD),
                            start,
                            length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    },
                    TextView.BufferType.SPANNABLE
                )
            }
        }

        // A disconnected speaker always resets the megaphone volume bar to collapsed.
        isMegaphoneVolumeBarExpanded = false
    }

    /**
     * Returns early when a dialog is already showing, so repeated calls never stack a second copy;
     * the field is replaced only when a new dialog is built.
     */
    override fun showEnableDeviceManuallyDialog() {
        if (enableDeviceManuallyDialog?.isShowing == true) return
        // When the fragment has no context, yesNoAlert is not reached, the field becomes null and
        // nothing is shown.
        enableDeviceManuallyDialog = context?.yesNoAlert {
            setTitleId(R.string.speaker_controls_enable_manually_dialog_title)
            message = getString(R.string.speaker_controls_enable_manually_dialog_message)
            cancellable = true
            negative(R.string.general_ok, false) { presenter.onEnableDeviceManuallyDialogButtonAction() }
        }?.also {
            it.show(childFragmentManager, "enableDeviceManuallyDialog")
        }
    }

    override fun hideEnableDeviceManuallyDialog() {
        // Dismisses with state loss allowed, so hiding works even after the host state has been
        // saved.
        if (enableDeviceManuallyDialog?.isShowing == true) {
            enableDeviceManuallyDialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * Enabled gives full alpha, disabled gives 0.3 alpha; children follow the same enabled state.
     */
    private fun enableVolumeLayout(enable: Boolean) {
        binding.volumeLayout.apply {
            alpha = if (enable) 1f else 0.3f
            setEnableToTree(enable)
        }
    }

    override fun showConnectedAnActiveReceiverAlert(name: String) {
        context?.let { currentContext ->
            val message = getString(R.string.receiver_connected_message, name)
            val speakerDismissAlertDialog = buildAlertWithMessage(currentContext, message)
                .setCancelable(true)
                .setPositiveButton(R.string.general_ok) { dialog, _ -> dialog.dismiss() }
                .create()

            // Message alignment is adjusted in the show listener, after the dialog's views exist.
            speakerDismissAlertDialog.setOnShowListener { updateDialogMessageAlignment(speakerDismissAlertDialog) }

            speakerDismissAlertDialog.show()
        }
    }

    override fun updatePlaybackInfo(name: String?, artist: String?, skipEnabled: Boolean, isSkipClickable: Boolean) {
        // Do not update the UI if the fragment's view has been destroyed
        if (view == null) return
        // Null name or artist leaves the previous text in place instead of clearing it.
        name?.let { binding.playbackPanel.setTrackName(it) }
        binding.playbackPanel.setArtistNameVisible(true)
        artist?.let { binding.playbackPanel.setArtistName(it) }
        binding.playbackPanel.setSkipEnabled(skipEnabled, isSkipClickable)
        binding.playbackPanel.setPlayPauseEnabled(true)
    }

    override fun showSkipLimitReachedDialog(musicServiceType: MusicServiceType) {
        when (musicServiceType) {
            // Only Spotify gets a skip limit dialog; other services ignore the call.
            MusicServiceType.Spotify -> activity?.let {
                it.alert {
                    setTitleId(R.string.speaker_controls_skip_limit_reached_dialog_title)
                    setMessageId(R.string.speaker_controls_skip_limit_reached_dialog_message)
                }?.show(
                    childFragmentManager,
                    "skip_limit_reached_dialog"
                )
            }
            else -> {
            }
        }
    }

    override fun showInitialPlaylist(name: String?, skipEnabled: Boolean) {
        // Do not update the UI if the fragment's view has been destroyed
        if (view == null) return
        name?.let { binding.playbackPanel.setTrackName(it) }
        // An initial playlist has no artist, so that line is hidden.
        binding.playbackPanel.setArtistNameVisible(false)
        binding.playbackPanel.setSkipEnabled(skipEnabled)
        binding.playbackPanel.setPlayPauseEnabled(true)
    }

    override fun showNoPlaylist() {
        // Do not update the UI if the fragment's view has been destroyed
        if (view == null) return
        binding.playbackPanel.setTrackName(getString(R.string.speaker_controls_status_music_no_playlist))
        binding.playbackPanel.setArtistNameVisible(false)
        // With no playlist both play/pause and skip are disabled.
        binding.playbackPanel.setPlayPauseEnabled(false)
        binding.playbackPanel.setSkipEnabled(false)
    }

    override fun showEmptyPlaylist(name: String?) {
        // Do not update the UI if the fragment's view has been destroyed
        if (view == null) return
        name?.let { binding.playbackPanel.setEmptyPlaylist(it) }
        binding.playbackPanel.setArtistNameVisible(false)
        binding.playbackPanel.setPlayPauseEnabled(true)
        binding.playbackPanel.setSkipEnabled(false)
    }

    override fun showPlaybackBar() {
        // Do not update the UI if the fragment's view has been destroyed
        if (view == null) return
        binding.playbackPanel.visibility = View.VISIBLE
        // Playback bar replaces the get started panel and one touch tooltip.
        binding.oneTouchGetStartedPanel.visibility = View.GONE
        binding.oneTouchTooltip.visibility = View.GONE
        binding.playbackPanel.setMusicServiceIcon(oneTouchMusic.currentMusicService)
    }

    override fun updateSpeakerColor(deviceColorInfo: DeviceColorInfo) =
        binding.speakerImage.setDeviceImage(deviceColorInfo, deviceInfoProvider, deviceImageProvider, true)

    override fun showOneTouchGetStartedBar() {
        // Do not update the UI if the fragment's view has been destroyed
        if (view == null) return
        binding.oneTouchGetStartedPanel.visibility = View.VISIBLE
        // INVISIBLE, not GONE, keeps the playback panel's space in the layout.
        binding.playbackPanel.visibility = View.INVISIBLE
    }

    override fun showMegaphoneMicVolumeDialog() {
        // The field stays non-null until hideMegaphoneMicVolumeDialog clears it, so this dialog is
        // built at most once per show/hide pair.
        if (megaphoneMicVolumeDialog != null) return
        megaphoneMicVolumeDialog = requireContext().alert {
            setTitleId(R.string.speaker_controls_megaphone_mic_volume_dialog_title)
            setMessageId(R.string.speaker_controls_megaphone_mic_volume_dialog_message)
            positive(R.string.general_ok) { presenter.onMegaphoneMicVolumeDialogButtonAction() }
            themeStyle = R.style.AllertDialog_Light
            // Stays open across onStop, is not closed by its button or by back, and is removed
            // only through hideMegaphoneMicVolumeDialog.
            isDismissOnStop = false
            isAutoDismiss = false
            cancellable = false
        }.also {
            it.show(childFragmentManager, "megaphoneMicVolumeDialogTag")
        }
    }

    override fun hideMegaphoneMicVolumeDialog() {
        // Clearing the field after dismissing lets the next showMegaphoneMicVolumeDialog call
        // build a fresh dialog.
        megaphoneMicVolumeDialog?.dismissAllowingStateLoss()
        megaphoneMicVolumeDialog = null
    }

    override fun showOneTouchTooltip(show: Boolean, deviceType: DeviceType, color: Int?) {
        // Acts only when the requested state differs from the current visibility, so repeated
        // calls do not reload or restart the animation.
        if ((binding.oneTouchTooltip.visibility == View.VISIBLE) != show) {
            if (show) {
                val animationScale = getTooltipAnimationScaleByType(deviceType)
                val animationUrl = getMBTutorialAnimationPath(deviceType, color)
                binding.tooltipAnimation.apply {
                    // Image assets folder is set before the animation is loaded, so the Lottie
                    // file can resolve its images.
                    setImageAssetsFolder("onetouchtutorialanimations/assets")
                    setAnimation(animationUrl)
                    scaleX = animationScale
                    scaleY = animationScale
                    // Loops until the tooltip is hidden and the animation is cleared.
                    repeatCount = LottieDrawable.INFINITE
                }
                showTooltipMask(TooltipType.ONE_TOUCH, true)
                binding.oneTouchTooltip.visibility = View.VISIBLE
                // Playback starts only after the tooltip container is visible.
                binding.tooltipAnimation.playAnimation()
            } else {
                showTooltipMask(TooltipType.ONE_TOUCH, false)
                binding.oneTouchTooltip.visibility = View.GONE
                binding.tooltipAnimation.clearAnimation()
            }
        }
    }

    override fun showMegaphoneVolumeTooltip() {
        // In case the tooltip is already visible, do nothing.
        if (binding.megaphoneVolumeTooltip.root.visibility == View.VISIBLE) {
            return
        }

        showTooltipMask(TooltipType.MEGAPHONE_VOLUME, true)
        binding.volumeLayout.setBackgroundColor(requireContext().getColor(R.color.black_20_percent))
        binding.megaphoneVolumeTooltip.root.visibility = View.VISIBLE
        // The triangle is positioned after the tooltip becomes visible.
        moveMegaphoneVolumeTooltipTriangle()
    }

}
