package com.garnelix.ue.howhigh.fragments

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.DialogFragment
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerControlsBinding
import com.garnelix.ue.howhigh.fragments.base.NavigationFragment
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.model.SpeakerListTransitionData
import io.reactivex.disposables.Disposable
import timber.log.Timber

class SpeakerControlsFragment : NavigationFragment<ISpeakerControlsPresenter, FragmentSpeakerControlsBinding>(), ISpeakerControlsView {
    /** Options menu holding the settings item */
    private var mMenu: Menu? = null
    private var isBackOrSettingsButtonClicked: Boolean = false
    private var isUpdateAvailable: Boolean = false
    private var isRamPopupRequired: Boolean = false
    private var shouldShowShopIndicator: Boolean = false
    private var isSelected: Boolean = false

    private enum class TooltipType {
        ONE_TOUCH,
        TUTORIAL_BUTTONS,
        TUTORIAL_NAVIGATION,
        MEGAPHONE_VOLUME,
        INACTIVE_SPEAKER_FOR_MEGAPHONE,
        INACTIVE_SPEAKER_FOR_VOLUME
    }

    override fun hideMegaphoneVolumeTooltip() {
        with(binding) {
            if (megaphoneVolumeTooltip.root.visibility == View.VISIBLE) {
                showTooltipMask(TooltipType.MEGAPHONE_VOLUME, false)
                volumeLayout.setBackgroundColor(requireContext().getColor(android.R.color.transparent))
                megaphoneVolumeTooltip.root.visibility = View.GONE
            }
        }
    }

    override fun setMegaphoneLevel(level: Int, max: Int) {
        binding.megaphoneVolumeLevel.text = getString(R.string.speaker_controls_megaphone_level, level, max)
    }

    private fun moveMegaphoneVolumeTooltipTriangle() {
        val triangleWidth =
                requireContext().resources.getDimensionPixelSize(R.dimen.megaphone_tooltip_width)
        // The tooltip is centred horizontally in the root, so this is its left edge in root
        // coordinates.
        val tooltipX = (binding.root.width - triangleWidth) / 2
        val volumeRightOffset =
                requireContext().resources.getDimensionPixelSize(R.dimen.speaker_control_volume_layout_padding) +
                        binding.volumeSeekbar.paddingStart + binding.volumeDown.width +
                        requireContext().resources.getDimensionPixelSize(R.dimen.speaker_control_slider_negative_horizontal_margin)

        with(binding.megaphoneVolumeTooltip) {
            // The triangle may not be laid out yet, so it is measured unbounded to get a usable
            // width.
            megaphoneTooltipTriangle.measure(0, 0)
            val triangleHalfWidth = megaphoneTooltipTriangle.measuredWidth / 2

            // Pixels per progress step across the usable track. With a 600 px track (padding
            // already removed) and max 30, each step is 20 px, so progress 15 puts the thumb 300
            // px in. A max of 0 would make this infinite or NaN.
            val scale = (binding.volumeSeekbar.width - binding.volumeSeekbar.paddingStart -
                    binding.volumeSeekbar.paddingEnd).toFloat() /
                    binding.volumeSeekbar.max.toFloat()
            val triangleOffsetX = binding.volumeSeekbar.progress * scale

            // Places the triangle over the seekbar thumb: the seekbar's left offset in the volume
            // row, minus the tooltip's left edge, minus half the triangle so its centre sits on
            // the thumb.
            val megaphoneTriangleX = (volumeRightOffset - tooltipX - triangleHalfWidth + triangleOffsetX).toFloat()
            // A zero-length animation moves the view at once and replaces any running move.
            megaphoneTooltipTriangle.animate().x(megaphoneTriangleX).setDuration(0).start()
        }
    }

    private fun changeVolumeAndMoveTriangleIfNeed(level: Int) {
        presenter?.onVolumeChanged(level)
        // The triangle only follows the thumb while the tooltip is shown, so no layout work is
        // done for a hidden tooltip.
        if (binding.megaphoneVolumeTooltip.root.visibility == View.VISIBLE) {
            moveMegaphoneVolumeTooltipTriangle()
        }
    }

    private fun getTooltipAnimationScaleByType(type: DeviceType?): Float =
            when (type) {
                DeviceType.EVEREST,
                DeviceType.WONDERBOOM2 -> 90f / 100f
                else -> 1f
            }

    override fun updatePlayButtonStatus(playbackState: Int?) {
        // Presenter callbacks can arrive after the view is destroyed, and binding must not be
        // touched then.
        if (view == null || context == null) return

        // PlaybackStateCompat values: 6 buffering, 3 playing, 2 paused, 1 stopped, 0 none
        when (playbackState) {
            // Buffering shows the pause state with a "preparing" label and hides the artist until
            // real track data arrives. Playback states not listed leave the panel unchanged.
            6 -> {
                binding.playbackPanel.setPlaying(true)
                binding.playbackPanel.setTrackName(getString(R.string.general_preparing))
                binding.playbackPanel.setArtistNameVisible(false)
            }
            3 -> binding.playbackPanel.setPlaying(true)
            2, 1, 0 -> binding.playbackPanel.setPlaying(false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.mMenu = menu
        // Clearing first keeps items from other fragments out of this menu, so the settings item
        // is not added twice.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_settings, mMenu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        supportActionBar?.run {
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(true)
            setCustomView(R.layout.view_speaker_controls_home_with_indication)
            customView?.findViewById<View>(R.id.dot)?.visibility = View.INVISIBLE
            // While any tooltip is open, tapping the home view only dismisses it through the
            // mask's click handler and does not navigate.
            customView.setOnClickListener {
                if (view != null &&
                    (binding.tutorialTooltip.root.visibility == View.VISIBLE || binding.oneTouchTooltip.visibility == View.VISIBLE
                            || binding.megaphoneVolumeTooltip.root.visibility == View.VISIBLE)) {
                    binding.tooltipBackgroundMaskMain.performClick()
                    return@setOnClickListener
                }
                navigateToSpeakersList()
            }
            (customView.parent as? View)?.setOnClickListener {
                if (view != null &&
                    (binding.tutorialTooltip.root.visibility == View.VISIBLE || binding.oneTouchTooltip.visibility == View.VISIBLE)) {
                    binding.tooltipBackgroundMaskMain.performClick()
                }
            }
            setDisplayHomeAsUpEnabled(false)
            presenter?.onOptionsMenuPrepared()
        }

        // The menu is rebuilt on every prepare, so the red-dot flags are applied again here.
        // Otherwise the dot would be lost after the menu is invalidated.
        if (isUpdateAvailable) {
            showUpdateAvailable()
        }
        if (isRamPopupRequired) {
            onShowRamPopupRequired()
        }
        if (shouldShowShopIndicator) {
            showBackIconWithRedDot()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (super.onOptionsItemSelected(item)) return true

        // isBackOrSettingsButtonClicked guards against repeated taps starting a second navigation.
        // No code shown here ever resets it.
        if (item.itemId == R.id.speakerSettings && !isBackOrSettingsButtonClicked) {
            view?.let {
                if (binding.tutorialTooltip.root.visibility == View.VISIBLE ||
                    binding.oneTouchTooltip.visibility == View.VISIBLE ||
                    binding.megaphoneVolumeTooltip.root.visibility == View.VISIBLE) {
                    binding.tooltipBackgroundMaskMain.performClick()
                } else {
                    isBackOrSettingsButtonClicked = true
                    Timber.d("UI - Speaker Settings Selected")
                    presenter?.onSettingsButtonClicked()
                }

                return true
            }

            // With no view there are no tooltips to check, so settings opens directly.
            isBackOrSettingsButtonClicked = true
            presenter?.onSettingsButtonClicked()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private var featureLabelDisposable: Disposable? = null

    private fun navigateToSpeakersList() {
        if (!isBackOrSettingsButtonClicked) {
            // Stops the pending feature-label update so it cannot change the label after the
            // battery layout has replaced it for the transition.
            featureLabelDisposable?.dispose()
            view?.let {
                isBackOrSettingsButtonClicked = true
                binding.batteryLayout.visibility = View.VISIBLE
                binding.featureLabel.visibility = View.INVISIBLE
                // The shared views are passed to the presenter so the list transition can animate
                // from them.
                presenter?.onSpeakersListClicked(SpeakerListTransitionData(binding.speakerImage,
                        binding.backgroundView, binding.batteryLayout, binding.speakerNameText,
                        binding.speakerImage.drawable))
            }
        }
    }

    override fun showUpdateAvailable() {
        isUpdateAvailable = true
        showSettingsIconWithRedDot()
    }

    override fun onShowRamPopupRequired() {
        isRamPopupRequired = true
        showSettingsIconWithRedDot()
    }

    private fun showSettingsIconWithRedDot() {
        mMenu?.findItem(R.id.speakerSettings)?.setIcon(R.drawable.ic_setting_with_notifications)
    }

    private fun showSettingsIconWithoutRedDot() {
        // The plain icon comes back only when neither the update flag nor the RAM flag still needs
        // the dot.
        if (mMenu != null && !isRamPopupRequired && !isUpdateAvailable) {
            mMenu?.findItem(R.id.speakerSettings)?.setIcon(R.drawable.ic_settings)
        }
    }

    override fun showBackIconWithRedDot() {
        shouldShowShopIndicator = true
        supportActionBar?.run {
            customView?.findViewById<View>(R.id.dot)?.visibility = View.VISIBLE
        }
    }

    override fun hideUpdateAvailable() {
        isUpdateAvailable = false
        showSettingsIconWithoutRedDot()
    }

    override fun onNavigationFragmentSelected() {
        super.onNavigationFragmentSelected()
        isSelected = true
        presenter?.onSelected()
        if (activity != null) {
            showSpeakersButton(true)
        }
    }

    override fun onNavigationFragmentUnSelected() {
        super.onNavigationFragmentUnSelected()
        isSelected = false
        presenter?.onUnselected()
        // A one-touch tooltip left open on a page that is no longer shown is removed. The false
        // argument is passed straight through to the presenter.
        if (binding.oneTouchTooltip.visibility == View.VISIBLE) {
            presenter?.removeOneTouchTooltip(false)
        }
        if (activity != null) {
            showSpeakersButton(false)
        }
    }

    override fun showEQButton(show: Boolean) {
        equalizerButton?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showRemotePower(show: Boolean) {
        powerButton?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showEndPartyUpConfirmationDialog() {
        val activity = activity ?: return
        val dialog = yesNoAlert(activity) {
            setTitleId(R.string.party_up_xup_shutdown_title)
            setMessageId(R.string.party_up_xup_shutdown_msg)
            positive(R.string.general_yes, true) { presenter?.onEndPartyUpConfirmed() }
            neutral(R.string.general_no) { presenter?.onEndPartyUpDeclined() }
        }
        // The tag is the key hideEndPartyUpConfirmationDialog uses to find this dialog again.
        dialog.show(activity.supportFragmentManager, "EndPartyUpConfirmation")
    }

    override fun hideEndPartyUpConfirmationDialog() {
        val activity = activity ?: return
        val fragment = activity.supportFragmentManager
            .findFragmentByTag("EndPartyUpConfirmation")
        (fragment as? DialogFragment)?.dismissAllowingStateLoss()
    }
}
