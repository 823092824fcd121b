/*
 * Settings screen that shows one lock switch and keeps it in step with an
 * IDoubleUpSettingsPresenter fetched from Koin. User taps on the switch flow out to the
 * presenter's onLockToggled. The presenter's verdict comes back through setLock. The screen title
 * is set again on every resume.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IDoubleUpSettingsPresenter
import com.garnelix.ue.howhigh.contract.IDoubleUpSettingsView
import com.garnelix.ue.howhigh.databinding.FragmentDoubleUpSettingsBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.ui.FormToggleView
import timber.log.Timber

class DoubleUpSettingsFragment :
    HowHighFragment<IDoubleUpSettingsPresenter, FragmentDoubleUpSettingsBinding>(), IDoubleUpSettingsView {

    /**
     * Resolved from Koin when the fragment is constructed, so the presenter exists before any view
     * callback runs.
     */
    override var presenter : IDoubleUpSettingsPresenter? = getKoin().get<IDoubleUpSettingsPresenter>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentDoubleUpSettingsBinding
        get() = FragmentDoubleUpSettingsBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Forwards each user flip of the switch, with its new state, to the presenter.
        binding.lockToggle.setOnToggleListener(object : FormToggleView.OnToggleListener {
            override fun onToggled(on: Boolean) {
                Timber.i("UI - User toogled lock to $on")
                presenter?.onLockToggled(on)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Returns early while the fragment is detached, so the title is only set when there is a
        // host activity.
        activity ?: return
        activity?.title = getString(R.string.double_up_title)
    }

    override fun setLock(on: Boolean) {
        // View-contract entry point that sets the switch from code through setCheckedSilent rather
        // than through the user toggle path.
        binding.lockToggle.setCheckedSilent(on)
    }

    companion object {
        @JvmStatic
        fun newInstance() = DoubleUpSettingsFragment()
    }
}
