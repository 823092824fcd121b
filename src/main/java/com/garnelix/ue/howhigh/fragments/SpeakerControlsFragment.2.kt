package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.os.Handler
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import androidx.viewpager.widget.ViewPager
import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.GeneralErrorReport
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerControlsBinding
import com.garnelix.ue.howhigh.fragments.base.NavigationFragment
import com.garnelix.ue.howhigh.fragments.dialog.AlertDialogFragment
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.helper.isShowing
import com.garnelix.ue.howhigh.ui.adapter.ControlButtonsPageAdapter
import com.garnelix.ue.howhigh.ui.adapter.ControlButtonsPageAdapter.ControlButton
import com.garnelix.ue.howhigh.ui.button.ChannelControlButton
import com.garnelix.ue.howhigh.ui.view.PowerButtonActionButton
import com.garnelix.ue.howhigh.utils.AnimationUtils
import com.garnelix.ue.howhigh.utils.toAlert
import eightbitlab.com.blurview.BlurView
import timber.log.Timber

class SpeakerControlsFragment :
    NavigationFragment<ISpeakerControlsPresenter, FragmentSpeakerControlsBinding>(),
    ISpeakerControlsView {

    private var volumeObserver: SystemVolumeObserver? = null

    private val onSwipeDownAndClickDetector = SwipeDownAndClickDetector()

    private val channelControlButton: ChannelControlButton?
        get() = controlsAdapter.controlOf(ControlButton.CHANNEL) as ChannelControlButton?

    private val powerButton: BlurView?
        get() = controlsAdapter.backgroundOf(ControlButton.POWER) as BlurView?

    private val channelControlBackground: BlurView?
        get() = controlsAdapter.backgroundOf(ControlButton.CHANNEL) as BlurView?

    private val partyUpButton: BlurView?
        get() = controlsAdapter.backgroundOf(ControlButton.PartyUp) as BlurView?

    private val blockPartyButton: BlurView?
        get() = controlsAdapter.backgroundOf(ControlButton.BlockParty) as BlurView?

    private val equalizerButton: BlurView?
        get() = controlsAdapter.backgroundOf(ControlButton.EQ) as BlurView?

    private val outdoorButton: BlurView?
        get() = controlsAdapter.backgroundOf(ControlButton.OUTDOOR) as BlurView?

    private val megaphoneButton: BlurView?
        get() = controlsAdapter.backgroundOf(ControlButton.MEGAPHONE) as BlurView?

    private val controlsAdapter: ControlButtonsPageAdapter
        get() = binding.buttonViewPager.adapter as ControlButtonsPageAdapter

    private val powerButtonProgress: PowerButtonActionButton?
        get() = controlsAdapter.controlOf(ControlButton.POWER) as PowerButtonActionButton?

    private var mediaBrowser: MediaBrowserCompat? = null
    private var mediaController: MediaControllerCompat? = null
    private var mMediaControllerCallback: MediaControllerCompat.Callback? = null
    private var mMediaBrowserCompatConnection: MediaBrowserCompat.ConnectionCallback? = null
    private var isSelected: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.i("UI - View Created")
        // The observer is created with a Handler bound to the main looper of the thread that
        // creates the view.
        volumeObserver = SystemVolumeObserver(Handler(), context)
        powerButton?.setOnClickListener {
            Timber.i("UI - User Pressed Power Status button")
            presenter?.onPowerClicked()
        }
        outdoorButton?.setOnClickListener {
            Timber.i("UI - User pressed Outdoor status button")
            presenter?.onOutdoorClicked()
        }

        megaphoneButton?.setOnClickListener {
            Timber.i("UI - User pressed Megaphone status button")
            // A null megaphone background counts as not selected.
            presenter?.onMegaphoneClicked(megaphoneButton?.isSelected ?: false, false)
        }
        // One detector instance is shared by the playback panel, the get-started panel and the
        // root, so their swipe and click gestures are handled the same way.
        binding.playbackPanel.setOnTouchListener(onSwipeDownAndClickDetector)
        binding.oneTouchGetStartedPanel.setOnTouchListener(onSwipeDownAndClickDetector)

        binding.root.setOnTouchListener(onSwipeDownAndClickDetector)
        binding.oneTouchGetStartedPanel.findViewById<ImageView>(R.id.removeOneTouchButton)
            ?.setOnClickListener {
                Timber.i("UI - User pressed remove one touch button")
                presenter?.onRemoveOneTouchButtonPressed()
            }
        binding.doNotShowTooltip.setOnCheckedChangeListener { _, isChecked ->
            Timber.i("UI - User changed tooltip checkbox state to: $isChecked")
            // The checkbox means "do not show", so the presenter gets the inverted value as the
            // "show again" flag.
            presenter?.onShowAgainTooltipStateChanged(!isChecked)
        }
        binding.checkBoxText.setOnClickListener {
            // Tapping the label toggles the checkbox, which then fires the listener above just
            // like a direct tap.
            binding.doNotShowTooltip.isChecked = !binding.doNotShowTooltip.isChecked
        }
        binding.removeOneTouchTooltipButton.setOnClickListener {
            Timber.i("UI - User pressed remove one touch tooltip")
            presenter?.removeOneTouchTooltip(true)
        }


        binding.megaphoneVolumeTooltip.megaphoneTooltipCheckBoxText.setOnClickListener {
            binding.megaphoneVolumeTooltip.megaphoneTooltipDoNotShowTooltip.isChecked =
                !binding.megaphoneVolumeTooltip.megaphoneTooltipDoNotShowTooltip.isChecked
        }
        binding.megaphoneVolumeTooltip.megaphoneTooltipRemoveButton.setOnClickListener {
            Timber.i("UI - User pressed remove megaphone volume tooltip")
            presenter?.onMegaphoneVolumeTooltipClosed(binding.megaphoneVolumeTooltip.megaphoneTooltipDoNotShowTooltip.isChecked)
        }


        val onClickListener = View.OnClickListener {
            Timber.i("UI - User clicked on tooltip background")
            // The background masks only close the one touch tooltip while it is visible. Taps at
            // other times are logged and ignored.
            if (binding.oneTouchTooltip.visibility == View.VISIBLE) {
                presenter?.removeOneTouchTooltip(true)
            }
        }

        binding.tooltipBackgroundMaskMain.setOnClickListener(onClickListener)
        binding.tooltipBackgroundMaskBottom.setOnClickListener(onClickListener)

        binding.playbackPanel.findViewById<ImageButton>(R.id.playPauseButton)
            ?.setOnClickListener {
                Timber.i(" UI - Pressed pause play button")
                // With no media controller attached, the button always sends play, because there
                // is no playback state to check.
                mediaController?.let {
                    val pbState = it.playbackState
                    // Pausing covers both the playing and the buffering states, so a tap while a
                    // stream is loading stops it instead of issuing a second play. Any other
                    // state, or a null playback state, falls through to play.
                    if ((pbState != null) && (pbState.state == PlaybackStateCompat.STATE_PLAYING)
                        || ((pbState != null) && (pbState.state == PlaybackStateCompat.STATE_BUFFERING))
                    ) {
                        presenter?.onPauseClicked()
                        // The early return keeps a pause tap from also reaching the play call
                        // below.
                        return@setOnClickListener
                    }
                }

                presenter?.onPlayClicked()
            }

        binding.playbackPanel.findViewById<ImageButton>(R.id.skipButton)?.setOnClickListener {
            Timber.i("UI - User pressed Skip")
            presenter?.onSkipClicked()
        }

        binding.volumeUp.setOnClickListener {
            if (presenter?.shouldAllowVolumeChanges() == false) {
                presenter?.manageVolumeChangesWhenItIsNotAllowed()
            } else {
                // The bound check keeps progress inside the seekbar range, so a tap at the maximum
                // sends no change.
                if (binding.volumeSeekbar.progress < binding.volumeSeekbar.max) {
                    binding.volumeSeekbar.progress += 1
                    changeVolumeAndMoveTriangleIfNeed(binding.volumeSeekbar.progress)
                }
            }
        }

        binding.volumeDown.setOnClickListener {
            if (presenter?.shouldAllowVolumeChanges() == false) {
                presenter?.manageVolumeChangesWhenItIsNotAllowed()
            } else {
                // At the minimum a tap does nothing, so no repeated change is sent at the lower
                // bound.
                if (binding.volumeSeekbar.progress > binding.volumeSeekbar.min) {
                    binding.volumeSeekbar.progress -= 1
                    changeVolumeAndMoveTriangleIfNeed(binding.volumeSeekbar.progress)
                }
            }
        }

        binding.volumeSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags by the user send a volume change. Progress set from code, including
                // the increments from the volume buttons, does not send it a second time here.
                if (!fromUser) return
                changeVolumeAndMoveTriangleIfNeed(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // Returning true swallows the touch, so while volume changes are blocked the seekbar thumb
        // cannot move at all. Returning false lets the seekbar handle the drag as usual.
        binding.volumeSeekbar.setOnTouchListener { v, event ->
            if (presenter?.shouldAllowVolumeChanges() == false) {
                presenter?.manageVolumeChangesWhenItIsNotAllowed()
                true
            } else {
                false
            }
        }

        channelControlButton?.setOnClickListener {
            Timber.i("UI - User pressed AudioChannel")
            presenter?.onAudioChannelClicked()
        }


        // This reassigns the adapter that controlsAdapter already reads from the pager, so the
        // adapter must be set on the pager before this view is created.
        binding.buttonViewPager.adapter = controlsAdapter
        // The offscreen limit is set to the page count so every page of control buttons stays
        // built. The getters above read their views from the adapter and would return null for a
        // page that had been discarded.
        binding.buttonViewPager.offscreenPageLimit = controlsAdapter.pageCount
        binding.buttonViewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                binding.controlButtonIndicator.selection = position
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        binding.increaseMegaphoneVolume.setOnClickListener {
            presenter?.increaseMegaphoneVolume()
        }

        binding.decreaseMegaphoneVolume.setOnClickListener {
            presenter?.decreaseMegaphoneVolume()
        }

        binding.expandMegaphoneVolume.setOnClickListener {
            presenter?.onExpandMegaphoneVolumeBarClicked()
            startMegaphoneVolumeAnimation(true, AnimationUtils.getAndroidMediumAnimationTime(context))
        }

        enableBlur()
    }

    override fun setActiveSource(channelState: ChannelControlButton.ChannelState) {
        channelControlButton?.setChannel(channelState)
    }


    override fun showAmazonCantPlayPreset(generalErrorReport: GeneralErrorReport?) {
        context?.let { context ->
            hideAmazonCantPlayPreset()
            // If the error report is null or cannot be turned into an alert, the generic
            // cant-play-preset alert is used instead.
            val dialog = generalErrorReport?.toAlert(context) ?: alert(
                context,
                AmazonCantPlayPresetAlert
            )
            dialog.show(childFragmentManager, "amazonPresetRestrictedDialog")
        }
    }


    private fun hideAmazonCantPlayPreset() {
        val dialog = childFragmentManager.findFragmentByTag("amazonPresetRestrictedDialog")
        // Only a showing AlertDialogFragment under this tag is dismissed. Other fragments under
        // the same tag are left alone.
        if (dialog != null && dialog is AlertDialogFragment && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    override fun showAmazonDeviceConflict(deviceConflict: GeneralErrorReport, playbackEventCollector: String) {
        context?.let { context ->
            hideAmazonDeviceConflict()
            val dialog = alert(
                context,
                AmazonDeviceConflictAlert(deviceConflict, this, playbackEventCollector)
            )
            dialog.show(childFragmentManager, "amazonDeviceConflictDialog")
        }
    }

    override fun disconnectMediaBrowser() {
        // The play button is reset to the none state even when no browser is connected.
        updatePlayButtonStatus(PlaybackStateCompat.STATE_NONE)
        //Stop the connection to the MediaBrowserService.
        mediaBrowser?.let {
            // The callback is unregistered from the controller attached to the activity, not from
            // the stored field. If the activity has no controller, the callback is simply dropped.
            val mediaController = MediaControllerCompat.getMediaController(requireActivity())
            mMediaControllerCallback?.let { callback ->
                if (mediaController != null) {
                    mediaController.unregisterCallback(callback)
                }
            }
            // The stored callback, controller and connection are cleared before the browser
            // disconnects, so nothing keeps a reference to the old session.
            mMediaControllerCallback = null
            this.mediaController = null
            mMediaBrowserCompatConnection = null
            it.disconnect()
        }
        // The browser field is cleared in every case, so calling this twice is harmless.
        mediaBrowser = null
    }

}
