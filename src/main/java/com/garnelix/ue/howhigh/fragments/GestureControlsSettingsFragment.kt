/*
 * Settings screen with a single toggle for gesture controls. Flipping the toggle is logged and
 * passed to the presenter through onGestureControlsToggled. The presenter pushes the state back
 * through setGestureControls, which sets the toggle and its On or Off title. The screen title is
 * set again on every resume.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.View
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IGestureControlsSettingsPresenter
import com.garnelix.ue.howhigh.contract.IGestureControlsSettingsView
import com.garnelix.ue.howhigh.databinding.FragmentGestureControlsSettingsBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.ui.FormToggleView
import timber.log.Timber

class GestureControlsSettingsFragment  : HowHighFragment<IGestureControlsSettingsPresenter, FragmentGestureControlsSettingsBinding>(),
    IGestureControlsSettingsView {

    override var presenter: IGestureControlsSettingsPresenter? = getKoin().rootScope.get<IGestureControlsSettingsPresenter>()

    override val bindingInflater: GetInflater<FragmentGestureControlsSettingsBinding>
        get() = FragmentGestureControlsSettingsBinding::inflate

    companion object{
        @JvmStatic
        fun newInstance() = GestureControlsSettingsFragment();
    }

    override fun onResume() {
        super.onResume()

        val activity = this.activity ?: return
        // Set in onResume rather than once, so the title comes back whenever this screen returns
        // to the foreground. It returns early when the fragment is detached.
        activity.setTitle(getString(R.string.speaker_settings_settings_gesture_controls))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached once per view creation, so a recreated view gets a fresh listener bound to the
        // new binding.
        binding.gestureControlsToggle.setOnToggleListener(object : FormToggleView.OnToggleListener {
            override fun onToggled(on: Boolean) {
                Timber.i("UI - User toggled gesture controls to $on")
                presenter?.onGestureControlsToggled(on)
            }
        })

    }

    /**
     * The toggle uses setCheckedSilent rather than a plain check change. Its title follows the
     * flag: true shows general_on and false shows general_off.
     */
    override fun setGestureControls(on: Boolean){
        binding.gestureControlsToggle.let{
            it?.run {
                setCheckedSilent(on)
                if (on)
                    title = getString(R.string.general_on)
                else
                    title = getString(R.string.general_off)
            }

        }
    }
}
