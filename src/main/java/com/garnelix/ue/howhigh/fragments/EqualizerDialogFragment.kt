/*
 * Equalizer dialog driven by the presenter. The arrows and each slider release are passed on, and
 * the presenter pushes back the preset name, band values, slider range and which controls are
 * shown or enabled. Band values are signed offsets from the middle of each bar, converted in both
 * directions with half of max.
 */
package com.garnelix.ue.howhigh.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.garnelix.ue.boom.core.eq.IEQProfileProvider
import com.garnelix.ue.boom.core.eq.getProfileName
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.howhigh.contract.IEQPresenter
import com.garnelix.ue.howhigh.contract.IEQView
import com.garnelix.ue.howhigh.databinding.DialogEqualizerBinding
import com.garnelix.ue.howhigh.fragments.base.TransparentFullScreenDialogFragment
import com.garnelix.ue.howhigh.ui.view.EqualizerSeekBar
import com.garnelix.ue.howhigh.utils.enableBackgroundBlur
import timber.log.Timber

/**
 * The equalizer of speakers without the RD equalizer screen: step through the presets with the
 * arrows, or drag the five bands of the custom preset.
 */
class EqualizerDialogFragment : TransparentFullScreenDialogFragment<IEQPresenter, DialogEqualizerBinding>(),
    IEQView {

    override var presenter: IEQPresenter? = getKoin().get<IEQPresenter>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogEqualizerBinding =
        DialogEqualizerBinding::inflate

    /**
     * Rebuilt from the binding on each access, always bass to treble. onBandsChanged and
     * updateBands rely on this order for their five positions.
     */
    private val bands: List<EqualizerSeekBar>
        get() = with(binding) { listOf(bassEQ, midBassEQ, midEQ, midTrebleEQ, trebleEQ) }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.leftArrow.setOnClickListener { presenter?.onPreviousClicked() }
        binding.rightArrow.setOnClickListener { presenter?.onNextClicked() }
        binding.closeButton.setOnClickListener { close() }
        bands.forEach { band ->
            // The bands set their progress themselves while dragged, so the new values are read
            // once the finger is lifted.
            band.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    // Posting lets the bar finish its own ACTION_UP handling first, so the
                    // progress read is final.
                    v.post { onBandsChanged() }
                }
                // false leaves the event to the bar, so dragging still works.
                false
            }
        }

        requireActivity().enableBackgroundBlur(binding.backgroundView)
    }

    private fun onBandsChanged() {
        // The posted call can run after the view is gone, when binding is no longer there.
        if (view == null) return
        // Example: with max 20, progress 14 gives 14 - 10 = 4 and progress 3 gives -7. With max 21
        // the integer half is also 10.
        val values = bands.map { it.progress - it.max / 2 }
        Timber.i("UI - User changed EQ bands to $values")
        presenter?.onBandsUpdated(values[0], values[1], values[2], values[3], values[4])
    }

    override fun showPreset(preset: EQSetting, provider: IEQProfileProvider) {
        binding.equalizerProfileText.text = preset.getProfileName(requireContext())
    }

    /**
     * Example: with max 20, a bass of -3 sets progress 7, the inverse of the reading in
     * onBandsChanged.
     */
    override fun updateBands(bass: Int, midBass: Int, mid: Int, midTreble: Int, treble: Int) {
        // Band values are centred on 0, the bars on half their range.
        listOf(bass, midBass, mid, midTreble, treble).zip(bands).forEach { (value, band) ->
            band.progress = value + band.max / 2
        }
    }

    override fun enableCustomBands(enabled: Boolean) {
        bands.forEach { it.isEnabled = enabled }
    }

    /**
     * updateBands and onBandsChanged both take the midpoint from this max, so it must be set
     * before either is used.
     */
    override fun setSeekBarsInitialValues(maxValue: Int, progress: Int) {
        bands.forEach {
            it.max = maxValue
            it.progress = progress
        }
    }

    override fun showBands(show: Boolean) {
        binding.equalizerLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {

        fun newInstance() = EqualizerDialogFragment()
    }
}
