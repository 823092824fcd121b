package com.garnelix.ue.howhigh.fragments

import android.graphics.drawable.Drawable
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageButton
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerControlsBinding
import com.garnelix.ue.howhigh.fragments.base.NavigationFragment
import com.garnelix.ue.howhigh.fragments.dialog.AlertDialogFragment
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.helper.isShowing
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.ui.adapter.ControlButtonsPageAdapter
import com.garnelix.ue.howhigh.utils.setEnableToTree
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit

class SpeakerControlsFragment :
    NavigationFragment<ISpeakerControlsPresenter, FragmentSpeakerControlsBinding>(), ISpeakerControlsView {

    companion object {
        private const val TURN_ON_FAILED_DIALOG_TAG = "turn_on_failed"
        private const val TURN_OFF_FAILED_DIALOG_TAG = "turn_off_failed"
        private const val AMAZON_DEVICE_DETECTED_DIALOG_TAG = "amazonDeviceConflictDialog"

        private const val BLUR_RADIUS = 10f
        private const val FEATURE_LABEL_MESSAGE_DELAY = 3000L
        private const val FEATURE_LABEL_MESSAGE_SHORT_DELAY = 1500L

        private const val BATTERY_LEVEL_CRITICAL_MIN = 1
        private const val BATTERY_LEVEL_CRITICAL_MAX = 12
        private const val BATTERY_LEVEL_LOW_MIN = 12
        private const val BATTERY_LEVEL_LOW_MAX = 20
    }

    private var enableDeviceManuallyDialog: DialogFragment? = null
    private var featureLabelDisposable: Disposable? = null
    private var shouldShowShopIndicator = false
    private var transitionDrawable: Drawable? = null
    private var volumeObserver: SystemVolumeObserver? = null

    override fun updateOutdoorState(enable: Boolean, withToast: Boolean) {
        outdoorButton?.isSelected = enable
        if(withToast) {
            showFeatureLabel(FeatureLabel.OUTDOOR, enable)
        }
    }

    private fun showFeatureLabel(type: FeatureLabel, isOn: Boolean) {
        val delay = when(type){
            FeatureLabel.OUTDOOR -> FEATURE_LABEL_MESSAGE_DELAY
            FeatureLabel.MEGAPHONE -> FEATURE_LABEL_MESSAGE_SHORT_DELAY
        }

        val messageText: String = when(type){
            FeatureLabel.OUTDOOR -> if (isOn) getString(R.string.speaker_controls_outdoor_on_message)
                                    else getString(R.string.speaker_controls_outdoor_off_message)
            FeatureLabel.MEGAPHONE -> if (isOn) getString(R.string.speaker_controls_megaphone_on_message)
                                    else getString(R.string.speaker_controls_megaphone_off_message)
        }

        // Cancel the previous label before showing a new one
        featureLabelDisposable?.dispose()
        // The label replaces the battery row for the delay: 3000 ms for outdoor and 1500 ms for
        // megaphone. Then the row comes back.
        featureLabelDisposable = Completable.fromAction {
            binding.featureLabel.text = messageText
            binding.batteryLayout.visibility = View.INVISIBLE
            binding.featureLabel.visibility = View.VISIBLE
        }.observeOnMainThread()
            .andThen(Completable.timer(delay, TimeUnit.MILLISECONDS)).observeOnMainThread().subscribe({
            // The timer can fire after the view is destroyed. Touching binding then would fail, so
            // the restore is skipped.
            view?.let {
                binding.batteryLayout.visibility = View.VISIBLE
                binding.featureLabel.visibility = View.INVISIBLE
            }
        }, Throwable::printStackTrace)
    }

    private fun hideAmazonDeviceConflict() {
        val amazonDeviceConflictDialog = childFragmentManager.findFragmentByTag(AMAZON_DEVICE_DETECTED_DIALOG_TAG)
        // Dismissal happens only for a showing AlertDialogFragment. A missing tag or another
        // fragment type is left alone.
        if (amazonDeviceConflictDialog is AlertDialogFragment && amazonDeviceConflictDialog.isShowing()) {
            amazonDeviceConflictDialog.dismiss()
        }
    }

    override fun showSkipButton(show: Boolean) {
        // GONE rather than INVISIBLE lets the other playback controls take the skip button's
        // space.
        binding.playbackPanel.findViewById<ImageButton>(R.id.skipButton)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setControls(list: List<ControlButtonsPageAdapter.ControlButton>) {
        controlsAdapter.setControls(list)
        // The indicator count is read after the adapter is updated so that it matches the new page
        // count.
        binding.controlButtonIndicator.setCount(controlsAdapter.getPageCount())
    }

    override fun enableSystemVolumeObserver() {
        // Unregistering first keeps repeated calls from registering the same observer twice and
        // getting duplicate callbacks.
        disableSystemVolumeObserver()
        volumeObserver?.let {
            // With notifyForDescendants set to true, changes under any system settings URI reach
            // the observer, not just the volume keys.
            context?.contentResolver?.registerContentObserver(Settings.System.CONTENT_URI, true, it)
        }
    }

    override fun disableSystemVolumeObserver() {
        volumeObserver?.let {
            context?.contentResolver?.unregisterContentObserver(it)
        }
    }

    override fun onDestroyView() {
        // Stops a pending label timer from touching binding after the view is gone.
        featureLabelDisposable?.dispose()
        // Detaching the adapter before super lets the pager release the views held by its pages.
        binding.buttonViewPager.adapter = null
        enableDeviceManuallyDialog = null
        transitionDrawable = null
        shouldShowShopIndicator = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The observer is released in onDestroy rather than onDestroyView, so it outlives a view
        // teardown while the fragment is kept.
        disableSystemVolumeObserver()
    }

    override fun showSeekProgress(progress: Int) {
        view?.let {
            binding.volumeSeekbar.progress = progress
            // The tooltip triangle points at the seekbar thumb, so it is moved whenever the
            // progress changes while the tooltip is visible.
            if (binding.megaphoneVolumeTooltip.root.visibility == View.VISIBLE) {
                moveMegaphoneVolumeTooltipTriangle()
            }
        }
    }

    override fun hideSeekProgress() {
        view?.let {
            showSpeakersButton(true)
            setSettingsVisible(true)
        }
    }

    override fun setSeekBarMaxVolume(max: Int) {
        binding.volumeSeekbar.max = max
    }

    private fun enableBlur() {
        powerButton?.let { setupBlurButton(it) }
        equalizerButton?.let { setupBlurButton(it) }
        channelControlBackground?.let { setupBlurButton(it) }
        partyUpButton?.let { setupBlurButton(it) }
        blockPartyButton?.let { setupBlurButton(it) }
        outdoorButton?.let { setupBlurButton(it) }
        megaphoneButton?.let { setupBlurButton(it) }
    }

    private fun setupBlurButton(blurView: BlurView) {
        // Clipping to the background outline keeps the blur inside the button's rounded shape.
        blurView.outlineProvider = ViewOutlineProvider.BACKGROUND
        blurView.clipToOutline = true
        activity?.run {
            // The cast assumes the fragment's root view is a ViewGroup, since the blur samples
            // what is drawn under that root.
            val rootView = view as ViewGroup
            // The window background fills the frame before blurring, so see-through areas don't
            // blur to black.
            val windowBackground = window.decorView.background
            blurView.setupWith(rootView)
                .setFrameClearDrawable(windowBackground)
                .setOverlayColor(ContextCompat.getColor(this, R.color.white_15_percent))
                .setBlurAlgorithm(RenderScriptBlur(this))
                .setBlurRadius(BLUR_RADIUS)
                .setBlurAutoUpdate(false)
        }
    }

    override fun showTurnOnTryAgain() {
        activity?.let {
            val tryAgainAlert = it.alert() {
                titleId = R.string.power_on_fail_title
                messageId = R.string.power_on_fail_retry_message
                cancellable = true
                negative(R.string.general_later)
                positive(R.string.general_retry) { showTurnOnTryAgainRetry() }
            }
            tryAgainAlert?.show(childFragmentManager, TURN_ON_FAILED_DIALOG_TAG)
        }
    }

    override fun showTurnOnFailed() {
        // childFragmentManager cannot be used once the fragment is detached, so the dialog is
        // skipped in that case.
        if(!isAdded) {
            return
        }

        activity?.let {
            it.alert {
                titleId = R.string.power_on_fail_title
                cancellable = true
            }?.show(childFragmentManager, TURN_ON_FAILED_DIALOG_TAG)
        }
    }

    override fun showTurnOffFailed() {
        // Same reason as for the turn-on failure: a detached fragment cannot show a child dialog.
        if(!isAdded) {
            return
        }

        activity?.let {
            it.alert {
                titleId = R.string.power_off_fail_title
                cancellable = true
            }?.show(childFragmentManager, TURN_OFF_FAILED_DIALOG_TAG)
        }
    }

    override fun showCantFindSpeaker() {
        activity?.let {
            it.yesNoAlert {
                titleId = R.string.cant_find_speaker_title
            }?.show(childFragmentManager, TURN_ON_FAILED_DIALOG_TAG)
        }
    }

    override fun showOneTouchPanel(show: Boolean) {
        binding.oneTouchPanel.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun updateBattery(isCharging: Boolean, userSOC: Int, realSoc: Int) {
        view?.let {
            // A userSOC of exactly 0 hides both battery views rather than showing an empty or 0%
            // battery.
            if (userSOC == 0) {
                binding.batteryLevel.visibility = View.GONE
                binding.batteryPercentage.visibility = View.GONE
            } else {
                // realSoc only picks the label, while the number shown and drawn is userSOC. With
                // until, the upper bounds are excluded: 1..11 is critical and 12..19 is low. A
                // realSoc of 0, a negative one or 20 and up falls through to the plain "$userSOC%"
                // text.
                binding.batteryPercentage.text = when (realSoc) {
                    in BATTERY_LEVEL_CRITICAL_MIN until BATTERY_LEVEL_CRITICAL_MAX -> {
                        getString(R.string.battery_level_critical).uppercase(Locale.ROOT)
                    }
                    in BATTERY_LEVEL_LOW_MIN until BATTERY_LEVEL_LOW_MAX -> {
                        getString(R.string.battery_level_low).uppercase(Locale.ROOT)
                    }
                    else -> "$userSOC%"
                }
                binding.batteryLevel.visibility = View.VISIBLE
                binding.batteryPercentage.visibility = View.VISIBLE

                binding.batteryLevel.isCharging = isCharging
                // The gauge is set to userSOC, so its fill can differ from the critical/low label
                // chosen from realSoc.
                binding.batteryLevel.batteryLevel = userSOC

                // Forces a redraw so the new charging state and level show at once.
                binding.batteryLevel.invalidate()
            }
        }
    }

    override fun updateSpeakerName(name: String) {
        binding.speakerNameText.text = name
    }

    override fun showPowerProcessing(show: Boolean) {
        view?.let {
            if(show) {
                powerButtonProgress?.startProcessing()
            } else {
                powerButtonProgress?.stopProcessing()
            }
        }
    }

    override fun showConnectedDevice() {
        view?.let {
            powerButtonProgress?.isEnabled = true
            powerButtonProgress?.setActionDrawable(
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_power_75,
                )
            )
            equalizerButton?.setEnableToTree(true)
            channelControlButton?.isEnabled = true
            partyUpButton?.setEnableToTree(true)
            blockPartyButton?.setEnableToTree(true)
            outdoorButton?.setEnableToTree(true)
            megaphoneButton?.setEnableToTree(true)
            binding.playbackPanel.isEnabled = true
            binding.oneTouchGetStartedPanel.isEnabled = true
            binding.batteryLevel.isEnabled = true
            binding.batteryPercentage.isEnabled = true
            binding.speakerNameText.isEnabled = true

            // Volume controls are enabled along with the rest once a device is connected.
            enableVolumeLayout(true)
        }
    }

    enum class FeatureLabel {
        OUTDOOR, MEGAPHONE
    }
}
