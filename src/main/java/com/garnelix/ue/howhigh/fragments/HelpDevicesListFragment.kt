/*
 * Shows the speaker list for one help menu by hosting a LegacySpeakersListFragment in
 * R.id.container and passing the presenter's view calls on to it. The help menu comes from the
 * fragment arguments written by newInstance. onStart hands the menu to the presenter, which calls
 * back into showSpeakers and setHeader. Scroll state is saved in onStop, held in
 * savedRecyclerViewState and given to the child created by the next onViewCreated. Link requests
 * open an external viewer when one resolves; otherwise a DisplayWebViewEvent is posted on the
 * AppEventBus.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.LegacySpeakersListFragment
import com.garnelix.ue.howhigh.contract.IHelpDevicesListPresenter
import com.garnelix.ue.howhigh.contract.IHelpDevicesListView
import com.garnelix.ue.howhigh.contract.ILegacySpeakersListView
import com.garnelix.ue.howhigh.databinding.FragmentHelpDevicesListBinding
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayWebViewEvent
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.model.HelpMenu
import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.presenters.HelpDevicesListPresenter
import timber.log.Timber

class HelpDevicesListFragment : HowHighFragment<IHelpDevicesListPresenter, FragmentHelpDevicesListBinding>(),
    IHelpDevicesListView {

    /**
     * Holds the child list's scroll state between onStop and the next onViewCreated; null means
     * the list starts at the top.
     */
    private var savedRecyclerViewState: Parcelable? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHelpDevicesListBinding
        get() = FragmentHelpDevicesListBinding::inflate

    override var presenter: IHelpDevicesListPresenter? = HelpDevicesListPresenter()

    private fun getHelpMenu(): HelpMenu {
        // With no arguments the default menu is used; if the key is absent, Bundle.getInt yields 0
        // and that index is looked up.
        val menuIndex = arguments?.getInt(ARG_HELP_MENU_INDEX) ?: return HelpMenu.DEVICES_LIST
        val menu = HelpMenu.byIndex(menuIndex)
        // An index that byIndex cannot map also falls back to DEVICES_LIST.
        return menu ?: HelpMenu.DEVICES_LIST
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view creation replaces any existing child with a fresh one that receives the saved
        // scroll state. commitAllowingStateLoss avoids an exception if the host state is already
        // saved, but the transaction is then not kept across a restore.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.none, R.anim.none, R.anim.none, R.anim.none)
            .replace(R.id.container, LegacySpeakersListFragment.newInstance(savedRecyclerViewState))
            .commitAllowingStateLoss()
        // Cleared once handed over, so a saved state is applied to only one child.
        savedRecyclerViewState = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the list and header are sent again when the fragment comes back
        // from the background.
        presenter?.setUpSpeakerList(getHelpMenu())
    }

    override fun onStop() {
        super.onStop()

        // Keep the list position so it can be restored when the view is created again
        val childFragment = childFragmentManager.findFragmentById(R.id.container)
        savedRecyclerViewState = if (childFragment is LegacySpeakersListFragment) {
            childFragment.getRecyclerViewState()
        } else {
            null
        }
    }

    override fun showSpeakers(speakers: Array<LegacySpeaker>) {
        val childFragment = childFragmentManager.findFragmentById(R.id.container)

        // If no such child is found in the container, the speakers are not shown.
        if (childFragment is LegacySpeakersListFragment) {
            childFragment.showSpeakers(
                speakers,
                object : ILegacySpeakersListView.OnSpeakerSelectedCallback {
                    override fun onSpeakerSelected(position: Int) {
                        presenter?.let {
                            // The selected speaker's display name is resolved from its string
                            // resource and passed to the presenter with the position.
                            val menuType = resources.getString(speakers[position].nameId)
                            it.onSpeakerItemSelected(position, menuType)
                        }
                    }
                }
            )
        }
    }

    override fun setHeader() {
        val childFragment = childFragmentManager.findFragmentById(R.id.container)
        if (childFragment is LegacySpeakersListFragment) {
            childFragment.setHeader(
                getString(getHelpMenu().titleResId ?: R.string.help_how_to),
                getString(getHelpMenu().descriptionResId ?: R.string.onboarding_main_description)
            )
        }
    }

    override fun showSupport(urlId: Int) {
        openLink(getString(urlId))
    }

    override fun showHowTo(urlId: Int) {
        openLink(getString(urlId))
    }

    private fun openLink(link: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        activity?.let {
            // If no installed app can handle the URI, the link is shown in the app's web view
            // through the event bus instead. When the fragment has no activity, nothing happens.
            if (intent.resolveActivity(it.packageManager) != null) {
                startActivity(intent)
            } else {
                Timber.d("There is no activity to open the link. Show web view fragment.")
                AppEventBus.post(DisplayWebViewEvent(link))
            }
        }
    }

    companion object {
        private const val ARG_HELP_MENU_INDEX = "ARG_HELP_MENU_INDEX"

        fun newInstance(helpMenu: HelpMenu): HelpDevicesListFragment {
            val instance = HelpDevicesListFragment()
            val arguments = Bundle()
            // The menu is stored as its index, which getHelpMenu maps back to a HelpMenu.
            arguments.putInt(ARG_HELP_MENU_INDEX, HelpMenu.indexOfValue(helpMenu))
            instance.arguments = arguments
            return instance
        }
    }
}
