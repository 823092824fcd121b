package com.garnelix.ue.howhigh.fragments

import android.animation.AnimatorSet
import android.os.Build
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerControlsBinding
import com.garnelix.ue.howhigh.fragments.base.NavigationFragment
import com.garnelix.ue.howhigh.utils.AnimationUtils
import timber.log.Timber

class SpeakerControlsFragment : NavigationFragment<ISpeakerControlsPresenter, FragmentSpeakerControlsBinding>(),
    ISpeakerControlsView {

    private enum class TooltipType {
        ONE_TOUCH,
        TUTORIAL_BUTTONS,
        TUTORIAL_NAVIGATION,
        MEGAPHONE_VOLUME,
        INACTIVE_SPEAKER_FOR_MEGAPHONE,
        INACTIVE_SPEAKER_FOR_VOLUME
    }

    enum class FeatureLabel {
        OUTDOOR,
        MEGAPHONE
    }

    override var presenter: ISpeakerControlsPresenter? = null
    private var mediaBrowser: MediaBrowserCompat? = null
    private var mediaController: MediaControllerCompat? = null
    private var mMediaControllerCallback: MediaControllerCompat.Callback? = null
    private var mMediaBrowserCompatConnection: MediaBrowserCompat.ConnectionCallback? = null

    override fun showInactiveSpeakerForVolumeDialog(
        speakerName: String,
        isDeviceUnknown: Boolean
    ) {
        // The volume-specific title and message need both API 28+ and a known device; otherwise
        // the generic text is shown without the speaker name.
        binding.inactiveSpeakerDialog.inactiveSpeakerTitle.text =
            if (isBuildVersion29() && !isDeviceUnknown) {
                getString(R.string.speaker_controls_inactive_speaker_volume_dialog_title)
            } else {
                getString(R.string.speaker_controls_inactive_speaker_dialog_v26_title)
            }
        binding.inactiveSpeakerDialog.inactiveSpeakerMessage.text =
            if (isBuildVersion29() && !isDeviceUnknown) {
                getString(R.string.speaker_controls_inactive_speaker_volume_dialog_message, speakerName)
            } else {
                getString(R.string.speaker_controls_inactive_speaker_dialog_v26_message)
            }

        binding.inactiveSpeakerDialog.inactiveSpeakerButtonPositive.visibility = View.VISIBLE
        binding.inactiveSpeakerDialog.inactiveSpeakerButtonNegative.visibility = View.GONE

        binding.inactiveSpeakerDialog.inactiveSpeakerButtonPositive.setOnClickListener {
            hideInactiveSpeakerForVolumeDialog()
            // The checkbox is read at click time, after the dialog is hidden; hiding only changes
            // visibility, so the checked state is kept.
            presenter?.onInvalidSpeakerForVolumeClosed(binding.inactiveSpeakerDialog.inactiveSpeakerCheckBox.isChecked)
        }

        // Reset each time the dialog opens so a previous choice is not carried over to the
        // presenter.
        binding.inactiveSpeakerDialog.inactiveSpeakerCheckBox.isChecked = false

        showTooltipMask(TooltipType.INACTIVE_SPEAKER_FOR_VOLUME, true)

        binding.inactiveSpeakerDialog.root.visibility = View.VISIBLE
    }

    override fun hideInactiveSpeakerForVolumeDialog() {
        showTooltipMask(TooltipType.INACTIVE_SPEAKER_FOR_VOLUME, false)
        binding.inactiveSpeakerDialog.root.visibility = View.GONE
    }

    private var isMegaphoneVolumeBarExpanded = false


    /**
     * Despite the name this checks for API 28 (P) or later, not 29.
     */
    private fun isBuildVersion29(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    private fun initMediaBrowserConnectionListener() {

        mMediaBrowserCompatConnection = object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                Timber.d("Controls Fragment onConnected")
                super.onConnected()
                // The connection can complete after the fragment is detached; creating a
                // controller then would need a context that is no longer there.
                if (isAdded) {
                    mediaBrowser?.let { browser ->
                        val controller = MediaControllerCompat(context, browser.sessionToken)
                        // The callback is registered only if initMediaControllerCallback ran
                        // before the connection completed; otherwise no later updates arrive.
                        mMediaControllerCallback?.let { controller.registerCallback(it) }
                        // A null playback state is reported as STATE_NONE so the presenter always
                        // gets an initial state on connect.
                        controller.playbackState.let {
                            if (it != null) {
                                presenter?.onPlaybackStateChanged(it.state)
                            } else {
                                presenter?.onPlaybackStateChanged(PlaybackStateCompat.STATE_NONE)
                            }
                        }
                        controller.metadata?.let {
                            // Skipping stays enabled when the session sends no extras
                            presenter?.onPlaybackInfoChanged(it, controller.extras?.getBoolean("metadata_skip_enabled") ?: true)
                        } ?: run {
                            presenter?.onNoPlaybackInfo()
                        }
                        // Stored last, after the initial state and metadata are pushed; the
                        // metadata callback reads extras through this field.
                        mediaController = controller
                    }
                }
            }
        }
    }


    private fun initMediaControllerCallback() {
        mMediaControllerCallback = object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                super.onPlaybackStateChanged(state)
                state?.let {
                    presenter?.onPlaybackStateChanged(it.state)
                }
            }

            override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
                super.onMetadataChanged(metadata)
                metadata?.let {
                    // Here a missing extras bundle disables skipping, unlike the initial read in
                    // onConnected, which defaults to enabled.
                    presenter?.onPlaybackInfoChanged(it, mediaController?.extras?.getBoolean("metadata_skip_enabled") ?: false)
                }
            }
        }
    }

    override fun updateMegaphoneState(
        isActive: Boolean,
        withToast: Boolean
    ) {
        // Selection state is set first, regardless of which branch runs below.
        getMegaphoneButton()?.isSelected = isActive
        if (isActive) {
            binding.volumeSeekbar.enableColoredProgress(true)
            binding.containerMegaphoneVolume.visibility = View.VISIBLE
            binding.expandMegaphoneVolume.visibility = View.VISIBLE
            if (withToast) {
                showFeatureLabel(FeatureLabel.MEGAPHONE, true)
            } else if (isMegaphoneVolumeBarExpanded) {
                startMegaphoneVolumeAnimation(true)
            }
        } else {
            binding.volumeSeekbar.enableColoredProgress(false)
            if (withToast) {
                showFeatureLabel(FeatureLabel.MEGAPHONE, false)
                isMegaphoneVolumeBarExpanded = false
            } else {
                // Remembers whether the bar was open when megaphone turned off without a toast, so
                // a later updateMegaphoneState(true, false) reopens it; the expand button being
                // visible means it was collapsed.
                isMegaphoneVolumeBarExpanded = !(binding.expandMegaphoneVolume.visibility == View.VISIBLE)
            }

            if (binding.expandMegaphoneVolume.visibility == View.VISIBLE) {
                binding.containerMegaphoneVolume.visibility = View.GONE
            } else {
                // With no toast the collapse runs with zero duration, so the bar snaps shut; with
                // a toast it uses the platform medium animation time.
                startMegaphoneVolumeAnimation(false, if (withToast) AnimationUtils.getAndroidMediumAnimationTime(context) else 0L)
            }
        }
    }

    private fun startMegaphoneVolumeAnimation(isActive: Boolean, animDuration: Long = 0L) {
        // Half the bar height: the pager moves up and the volume layout moves down by this amount
        // each, opening a gap of one full bar height. For a 100 px bar each moves 50 px.
        val margin = resources.getDimensionPixelSize(R.dimen.speaker_control_megaphone_volume_bar_height) / 2f
        if (isActive) {
            binding.containerMegaphoneVolume.apply {
                // Starts transparent so the fade-in begins from invisible even if a previous
                // collapse left alpha at 1.
                alpha = 0f
            }
            binding.expandMegaphoneVolume.visibility = View.GONE
            binding.increaseMegaphoneVolume.visibility = View.VISIBLE
            binding.decreaseMegaphoneVolume.visibility = View.VISIBLE
            binding.megaphoneVolumeLevel.visibility = View.VISIBLE
            val slideUpAnim = AnimationUtils.moveViewVerticalAnim(binding.buttonViewPager, 0f, -margin, animDuration)
            val slideDownAnim = AnimationUtils.moveViewVerticalAnim(binding.volumeLayout, 0f, margin, animDuration)
            val fadeAnim = AnimationUtils.fadeAnim(binding.containerMegaphoneVolume, 0f, 1f, animDuration)
            val slideAndFadeAnimSet = AnimatorSet()
            slideAndFadeAnimSet.playTogether(slideUpAnim, slideDownAnim, fadeAnim)
            slideAndFadeAnimSet.start()
        } else {
            // The controls are shown during the collapse so they fade out with the container; they
            // are hidden only when the fade ends.
            binding.expandMegaphoneVolume.visibility = View.GONE
            binding.increaseMegaphoneVolume.visibility = View.VISIBLE
            binding.decreaseMegaphoneVolume.visibility = View.VISIBLE
            binding.megaphoneVolumeLevel.visibility = View.VISIBLE
            val slideDownAnim = AnimationUtils.moveViewVerticalAnim(binding.buttonViewPager, -margin, 0f, animDuration)
            val slideUpAnim = AnimationUtils.moveViewVerticalAnim(binding.volumeLayout, margin, 0f, animDuration)
            val fadeAnim = AnimationUtils.fadeAnim(binding.containerMegaphoneVolume, 1f, 0f, animDuration) {
                binding.containerMegaphoneVolume.visibility = View.GONE
                binding.expandMegaphoneVolume.visibility = View.VISIBLE
                binding.increaseMegaphoneVolume.visibility = View.GONE
                binding.decreaseMegaphoneVolume.visibility = View.GONE
                binding.megaphoneVolumeLevel.visibility = View.GONE
                // Alpha is restored after hiding so the next expand or a direct show is not left
                // invisible.
                binding.containerMegaphoneVolume.apply {
                    alpha = 1f
                }
            }
            val slideAndFadeAnimSet = AnimatorSet()
            slideAndFadeAnimSet.playTogether(slideDownAnim, slideUpAnim, fadeAnim)
            slideAndFadeAnimSet.start()
        }
    }
}
