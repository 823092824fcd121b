/*
 * Shows a list of older speaker models for the pairing help by hosting a
 * LegacySpeakersListFragment in R.id.container. The presenter supplies the speakers and the header
 * text through the view methods. Each of these methods looks up the child fragment and forwards
 * the data to it. A tapped row comes back to the presenter as a list position.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.LegacySpeakersListFragment
import com.garnelix.ue.howhigh.contract.IDoubleUpHelpDevicesListPresenter
import com.garnelix.ue.howhigh.contract.IDoubleUpHelpDevicesListView
import com.garnelix.ue.howhigh.contract.ILegacySpeakersListView
import com.garnelix.ue.howhigh.databinding.FragmentHelpDevicesListBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.model.LegacySpeaker

class DoubleUpHelpDevicesListFragment : HowHighFragment<IDoubleUpHelpDevicesListPresenter, FragmentHelpDevicesListBinding>(),
    IDoubleUpHelpDevicesListView {

    companion object {
        fun newInstance(): DoubleUpHelpDevicesListFragment {
            return DoubleUpHelpDevicesListFragment()
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHelpDevicesListBinding
        get() = FragmentHelpDevicesListBinding::inflate

    /**
     * Taken from the Koin root scope at construction.
     */
    override var presenter: IDoubleUpHelpDevicesListPresenter? = getKoin().rootScope.get()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces the child on every view creation. The commit is scheduled rather than run at
        // once, and it is allowed even after state is saved.
        childFragmentManager
                .beginTransaction()
                .replace(R.id.container, LegacySpeakersListFragment.newInstance())
                .commitAllowingStateLoss()
    }

    /**
     * The is check also rejects null. If the child transaction has not run yet, the speakers are
     * silently dropped.
     */
    override fun showSpeakers(speakers: Array<LegacySpeaker>) {
        val fragment = childFragmentManager.findFragmentById(R.id.container)
        if (fragment is LegacySpeakersListFragment) {
            fragment.showSpeakers(speakers, object: ILegacySpeakersListView.OnSpeakerSelectedCallback {
                override fun onSpeakerSelected(position: Int) {
                    // The row position is passed unchanged, so it indexes into the speakers array
                    // the presenter supplied.
                    presenter?.onSpeakerItemSelected(position)
                }
            })
        }
    }

    /**
     * Formats the header description with speakerName. Like showSpeakers, it does nothing when the
     * container holds no LegacySpeakersListFragment.
     */
    override fun setHeader(speakerName: String) {
        val fragment = childFragmentManager.findFragmentById(R.id.container)
        if (fragment is LegacySpeakersListFragment) {
            fragment.setHeader(getString(R.string.double_up_speaker_list_header_title), getString(R.string.double_up_speaker_list_header_description, speakerName))
        }
    }
}
