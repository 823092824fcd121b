/*
 * Settings screen with one toggle for speaker sounds, driven by a presenter resolved from Koin.
 * Data flows both ways. A user toggle sets the On/Off title and then calls onSoundToggled. The
 * presenter pushes the stored value back through setSpeakerSound, which sets the toggle with
 * setCheckedSilent and updates the title itself.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.ISpeakerSoundsSettingsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerSoundsSettingsView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerSoundsSettingsBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.ui.FormToggleView

import timber.log.Timber

class SpeakerSoundsSettingsFragment :
    HowHighFragment<ISpeakerSoundsSettingsPresenter, FragmentSpeakerSoundsSettingsBinding>(),
    ISpeakerSoundsSettingsView {

    /**
     * Resolved from Koin when the fragment object is constructed, before any view exists; it only
     * receives this view later, when HowHighFragment.onViewCreated calls onAttach.
     */
    override var presenter: ISpeakerSoundsSettingsPresenter? =
        getKoin().get<ISpeakerSoundsSettingsPresenter>()

    override val bindingInflater: (LayoutInflater, container: ViewGroup?, Boolean) -> FragmentSpeakerSoundsSettingsBinding =
        FragmentSpeakerSoundsSettingsBinding::inflate

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the activity title is put back when this screen returns to the
        // front.
        activity?.setTitle(getString(R.string.speaker_settings_setting_speaker_sounds))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.speakerSoundsToggle.setOnToggleListener(object : FormToggleView.OnToggleListener {
            override fun onToggled(on: Boolean) {
                Timber.v("UI - User toggled Sound to $on")
                if (on) {
                    binding.speakerSoundsToggle.title = getString(R.string.general_on)
                } else {
                    binding.speakerSoundsToggle.title = getString(R.string.general_off)
                }

                // The title is changed before the presenter is told, so the text already matches
                // the new state whatever the presenter does next.
                presenter?.onSoundToggled(on)
            }
        })
    }

    override fun setSpeakerSound(on: Boolean) =
        binding.speakerSoundsToggle.run {
            setCheckedSilent(on)

            if (on) {
                title = getString(R.string.general_on)
            } else {
                title = getString(R.string.general_off)
            }
        }


    companion object {

        @JvmStatic
        fun newInstance() = SpeakerSoundsSettingsFragment()
    }
}
