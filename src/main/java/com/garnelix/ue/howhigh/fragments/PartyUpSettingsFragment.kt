/*
 * Shows the party-up speaker settings with two toggles, Sticky and Public. User toggles go from
 * the listeners straight to the presenter. The presenter pushes state back through setSticky,
 * setPublic and enableSticky, and can raise a firmware-update alert. Sticky values only reach the
 * toggle while it is visible, so enableSticky(true) must come before setSticky for the value to
 * show.
 */
package com.garnelix.ue.howhigh.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.os.Bundle
import android.view.View
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IPartyUpSettingsPresenter
import com.garnelix.ue.howhigh.contract.IPartyUpSettingsView
import com.garnelix.ue.howhigh.databinding.FragmentPartyUpSettingsBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.ui.FormToggleView
import timber.log.Timber

class PartyUpSettingsFragment : HowHighFragment<IPartyUpSettingsPresenter, FragmentPartyUpSettingsBinding>(), IPartyUpSettingsView {

    companion object {

        @JvmStatic
        fun newInstance(): PartyUpSettingsFragment {
            return PartyUpSettingsFragment()
        }
    }

    /**
     * Fetched from Koin when the fragment is constructed, so the listeners and view callbacks can
     * use it from onViewCreated on.
     */
    override var presenter: IPartyUpSettingsPresenter? = getKoin().get<IPartyUpSettingsPresenter>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPartyUpSettingsBinding
        get() = FragmentPartyUpSettingsBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached once the binding exists, and each toggle forwards its new state
        // with no local checks.
        binding.stickyToggle.setOnToggleListener(object : FormToggleView.OnToggleListener {
            override fun onToggled(on: Boolean) {
                Timber.v("UI - User toggled Sticky to $on")
                presenter?.onStickyToggled(on)
            }
        })

        binding.publicToggle.setOnToggleListener(object : FormToggleView.OnToggleListener {
            override fun onToggled(on: Boolean) {
                Timber.v("UI - User toggled Public to $on")
                presenter?.onPublicToggled(on)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume rather than once, so it is reapplied whenever this screen comes back
        // to the foreground.
        activity?.setTitle(getString(R.string.speaker_settings_party_up_title))
    }

    override fun setSticky(on: Boolean) {
        // A hidden toggle ignores updates: after enableSticky(false) the view is GONE, and
        // setSticky(true) leaves its old state.
        if (binding.stickyToggle.visibility == View.VISIBLE) {
            binding.stickyToggle.setCheckedSilent(on)
        }
    }

    override fun setPublic(on: Boolean) {
        binding.publicToggle?.setCheckedSilent(on)
    }

    override fun enableSticky(enable: Boolean) {
        // GONE removes the toggle from layout as well as from sight, which is also what makes
        // setSticky skip it.
        binding.stickyToggle.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun showOTAAlert() {

        activity?.let { activity ->
            val alert = activity.yesNoAlert {
                titleId = R.string.speaker_settings_party_up_sticky_firmware_updating_title
                messageId = R.string.speaker_settings_party_up_sticky_firmware_updating_message
                // The alert cannot be cancelled and only an OK button is configured, so the user
                // has to press it to close the alert.
                cancellable = false
                positive(R.string.general_ok, true)
            }
            alert?.show(childFragmentManager, "MendocinoCRStickyOnWarning")
        }
    }
}
