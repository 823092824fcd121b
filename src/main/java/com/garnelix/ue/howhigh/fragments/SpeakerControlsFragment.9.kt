package com.garnelix.ue.howhigh.fragments

import android.content.Context
import android.database.ContentObserver
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.BaseActivity
import com.garnelix.ue.howhigh.contract.IMainView
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerControlsBinding
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayNavigationBarMaskEvent
import com.garnelix.ue.howhigh.fragments.base.NavigationFragment
import com.garnelix.ue.howhigh.fragments.dialog.AlertDialogFragment
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.model.RamPopupType
import com.garnelix.ue.howhigh.ui.adapter.ControlButtonsPageAdapter
import com.garnelix.ue.howhigh.ui.adapter.TutorialPagerAdapter
import com.garnelix.ue.howhigh.utils.blendColors

class SpeakerControlsFragment :
    NavigationFragment<ISpeakerControlsPresenter, FragmentSpeakerControlsBinding>(),
    ISpeakerControlsView {

    companion object {
        private const val RAM_DIALOG_KEY = "controlsRamDialogTag"
        private const val SHOULD_POSTPONE_SPEAKER_COLOR_UPDATES_KEY = "shouldPostponeSpeakerColorUpdatesKey"

        @JvmStatic
        fun newInstance(shouldPostponeSpeakerColorUpdates: Boolean) =
            SpeakerControlsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(SHOULD_POSTPONE_SPEAKER_COLOR_UPDATES_KEY, shouldPostponeSpeakerColorUpdates)
                }
            }
    }

    private enum class TooltipType {
        ONE_TOUCH,
        TUTORIAL_BUTTONS,
        TUTORIAL_NAVIGATION,
        MEGAPHONE_VOLUME,
        INACTIVE_SPEAKER_FOR_MEGAPHONE,
        INACTIVE_SPEAKER_FOR_VOLUME
    }

    enum class FeatureLabel {
        OUTDOOR, MEGAPHONE
    }

    override var presenter: ISpeakerControlsPresenter? = null
    private var ramDialog: DialogFragment? = null
    private var isRamPopupRequired = false
    private var isSelected = false

    private fun showTooltipMask(type: TooltipType, show: Boolean) {
        if (show) {
            // Each branch clears one bottom constraint before it sets the other. This matters
            // because the same LayoutParams object is reused across calls, and a constraint left
            // from an earlier type would pull the mask to a different anchor.
            val layoutParams =
                binding.tooltipBackgroundMaskMain.layoutParams as ConstraintLayout.LayoutParams
            when (type) {
                TooltipType.ONE_TOUCH -> {
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.bottomToTop = binding.oneTouchPanel.id
                }
                TooltipType.TUTORIAL_BUTTONS -> {
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.bottomToTop = binding.buttonViewPager.id
                }
                TooltipType.TUTORIAL_NAVIGATION -> {
                    layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.bottomToBottom = binding.root.id
                }
                TooltipType.MEGAPHONE_VOLUME -> {
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.bottomToTop = binding.volumeLayout.id
                }
                TooltipType.INACTIVE_SPEAKER_FOR_MEGAPHONE,
                TooltipType.INACTIVE_SPEAKER_FOR_VOLUME -> {
                    layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.bottomToBottom = binding.volumeLayout.id
                }
                else -> {}
            }
            // The params are assigned back so the view requests a new layout with the changed
            // constraints.
            binding.tooltipBackgroundMaskMain.layoutParams = layoutParams

            ((activity as? BaseActivity)?.setStatusBarColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.black_20_percent
                )
            ))

            // The navigation bar gets the 20% black mask pre-blended over white, giving an opaque
            // colour. The status bar above gets the translucent value directly.
            val colorTransparentMask = requireContext().getColor(R.color.black_20_percent)
            (activity as? BaseActivity)?.setNavigationBarColor(
                blendColors(
                    colorTransparentMask,
                    Color.WHITE
                )
            )

            binding.tooltipBackgroundMaskMain.visibility = View.VISIBLE

            // Tooltip buttons should have no mask
            // otherwise mask should be black, transparent 20%
            binding.transparentMaskBottom.setBackgroundColor(
                if (type == TooltipType.TUTORIAL_BUTTONS) ContextCompat.getColor(
                    requireContext(),
                    android.R.color.transparent
                ) else ContextCompat.getColor(
                    requireContext(),
                    R.color.black_20_percent
                )
            )

            val layoutParamsBottom =
                binding.tooltipBackgroundMaskBottom.layoutParams as ConstraintLayout.LayoutParams
            // When tooltip is related to the buttons, then bottom mask should show up
            // otherwise anchor mask to the volume container from top
            if (type == TooltipType.TUTORIAL_BUTTONS) {
                layoutParamsBottom.topToBottom = ConstraintLayout.LayoutParams.UNSET
                layoutParamsBottom.topToTop = binding.buttonViewPager.id
            } else {
                layoutParamsBottom.topToTop = ConstraintLayout.LayoutParams.UNSET
                layoutParamsBottom.topToBottom = binding.volumeLayout.id
            }

            // The bottom mask is shown for every type that anchors under the buttons or the volume
            // area. It stays hidden for ONE_TOUCH and TUTORIAL_NAVIGATION.
            binding.tooltipBackgroundMaskBottom.visibility =
                if (type == TooltipType.TUTORIAL_BUTTONS
                    || type == TooltipType.MEGAPHONE_VOLUME
                    || type == TooltipType.INACTIVE_SPEAKER_FOR_VOLUME
                    || type == TooltipType.INACTIVE_SPEAKER_FOR_MEGAPHONE
                ) View.VISIBLE else View.GONE

            // Show navigation bar mask when shown anchored with buttons top or bottom
            AppEventBus.post(
                DisplayNavigationBarMaskEvent(
                    showMask = type == TooltipType.TUTORIAL_BUTTONS
                            || type == TooltipType.TUTORIAL_NAVIGATION
                            || type == TooltipType.MEGAPHONE_VOLUME
                            || type == TooltipType.INACTIVE_SPEAKER_FOR_MEGAPHONE
                            || type == TooltipType.INACTIVE_SPEAKER_FOR_VOLUME,
                    showTopGradient = type == TooltipType.TUTORIAL_NAVIGATION
                )
            )
        } else {

            ((activity as? BaseActivity)?.setStatusBarColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.bg_gray
                )
            ))

            // Both masks are hidden together. The next mask, if any, is shown only after the
            // navigation bar mask event below has been posted.
            binding.tooltipBackgroundMaskMain.visibility = View.GONE
            binding.tooltipBackgroundMaskBottom.visibility = View.GONE

            // Notify to hide navigation bar mask
            AppEventBus.post(DisplayNavigationBarMaskEvent(showMask = false, true))

            // Tooltips should be shown after mask is hided
            if (isSelected) {
                when (type) {
                    TooltipType.ONE_TOUCH -> {
                        if (binding.tutorialTooltip.root.isVisible) {
                            showTooltipMask(TooltipType.TUTORIAL_BUTTONS, true)
                        }
                    }
                    TooltipType.TUTORIAL_BUTTONS -> {
                        if (binding.oneTouchTooltip.isVisible) {
                            showTooltipMask(TooltipType.ONE_TOUCH, true)
                        }
                    }
                    TooltipType.TUTORIAL_NAVIGATION -> {
                        if (binding.tutorialTooltip.root.isVisible) {
                            showTooltipMask(TooltipType.TUTORIAL_BUTTONS, true)
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun makeInAppReviewRequest() {
        (activity as? IMainView)?.requestInAppReview()
    }

    override fun showRamDialog(type: RamPopupType) {
        // Only one RAM dialog is kept at a time. Later requests are ignored until hideRamDialog
        // clears the reference.
        if (ramDialog != null) return

        val fragment: AlertDialogFragment = requireContext().alert {
            setupRamDialog(type, this@SpeakerControlsFragment)
        }
        ramDialog = fragment
        fragment.show(childFragmentManager, RAM_DIALOG_KEY)
    }

    override fun hideRamDialog() {
        isRamPopupRequired = false
        showSettingsIconWithoutRedDot()
        // dismissAllowingStateLoss lets the dialog be hidden even after the fragment's state has
        // been saved, where a plain dismiss would throw. The reference is cleared afterwards so a
        // new dialog can be shown.
        ramDialog?.dismissAllowingStateLoss()
        ramDialog = null
    }

    /**
     * Maps each tutorial page to its matching control button. Because the when is exhaustive,
     * adding a Tutorial value will not compile until it is mapped here.
     */
    private fun TutorialPagerAdapter.Tutorial.toButton() =
        when (this) {
            TutorialPagerAdapter.Tutorial.EQ -> ControlButtonsPageAdapter.ControlButton.EQ
            TutorialPagerAdapter.Tutorial.OUTDOOR -> ControlButtonsPageAdapter.ControlButton.OUTDOOR
            TutorialPagerAdapter.Tutorial.CHANNEL -> ControlButtonsPageAdapter.ControlButton.CHANNEL
            TutorialPagerAdapter.Tutorial.PARTY_UP -> ControlButtonsPageAdapter.ControlButton.PartyUp
            TutorialPagerAdapter.Tutorial.POWER -> ControlButtonsPageAdapter.ControlButton.POWER
            TutorialPagerAdapter.Tutorial.MEGAPHONE -> ControlButtonsPageAdapter.ControlButton.MEGAPHONE
        }

    // Nothing to do on navigation bar click for this screen
    override fun onNavigationBarClicked() {}

    inner class SystemVolumeObserver(handler: Handler, val context: Context?) :
        ContentObserver(handler) {

        private var audioManager: AudioManager? =
            context?.let { it.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
        /**
         * prevVolume is read before the init block runs, so the first onChange reports only a
         * volume that differs from the one seen at construction. A missing context makes both
         * volume readers return 0.
         */
        private var prevVolume: Int = getSystemVolume()

        init {
            // presenter is read when the observer is constructed, so if it is still null the
            // maximum volume is never sent. It is sent only once, here, and not on later changes.
            presenter?.onSystemMaxVolumeChanged(getMaxVolume())
        }

        /**
         * A ContentObserver can fire for any settings change, not only the music stream. The
         * comparison with prevVolume keeps the presenter from seeing repeated calls for the same
         * level.
         */
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            val volume = getSystemVolume()
            if (volume != prevVolume) {
                presenter?.onSystemVolumeChanged(volume)
                prevVolume = volume
            }
        }

        private fun getSystemVolume() = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0

        private fun getMaxVolume() = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
    }
}
