/*
 * Hosts the party-up tab, driven by a presenter fetched from Koin that talks back through the
 * IPartyUpNavigationView calls. The navigation base class reports tab selection and unselection,
 * and this fragment forwards both to the presenter. The presenter then calls back into
 * showPartyUp, showDoubleUp, the get-started dialog, the tricks sheet or the tutorial activity.
 * Screens are swapped inside the container view through the child fragment manager. That manager's
 * back stack also decides whether MainActivity shows its up arrow. Several methods cast the host
 * to MainActivity, so the fragment must be attached to that activity.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.MainActivity
import com.garnelix.ue.howhigh.activities.PartyUpTutorialActivity
import com.garnelix.ue.howhigh.contract.IPartyUpNavigationPresenter
import com.garnelix.ue.howhigh.contract.IPartyUpNavigationView
import com.garnelix.ue.howhigh.databinding.FragmentXupNavigationBinding
import com.garnelix.ue.howhigh.fragments.base.NavigationFragment
import com.garnelix.ue.howhigh.helper.yesNoAlert
import timber.log.Timber

@Suppress("DEPRECATION")
class PartyUpNavigationFragment : NavigationFragment<IPartyUpNavigationPresenter, FragmentXupNavigationBinding>(), IPartyUpNavigationView {

    companion object {

        private const val GET_STARTED_MODAL_TAG = "GetStartedModalTag"
        private const val PARTY_UP_TRICKS_TAG = "PartyUpTricksFragment"

        fun newInstance(): PartyUpNavigationFragment {
            return PartyUpNavigationFragment()
        }

        const val CONTAINER_VIEW = R.id.container
    }

    /**
     * Resolved from Koin at construction, before any lifecycle callback runs, so it is already set
     * when the selection and dialog callbacks use it.
     */
    override var presenter: IPartyUpNavigationPresenter? = getKoin().get<IPartyUpNavigationPresenter>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentXupNavigationBinding
        get() = FragmentXupNavigationBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps this fragment object across configuration changes, so the presenter assigned at
        // construction is not recreated along with the activity.
        retainInstance = true

        // Any child back stack entry turns the up arrow on, and returning to zero entries turns it
        // off. For example, one pushed screen gives count 1 and true; after going back, count 0
        // gives false.
        childFragmentManager.addOnBackStackChangedListener {
            (activity as MainActivity).showNavigateUp(childFragmentManager.backStackEntryCount > 0)
        }
    }

    /**
     * Selection changes are forwarded to the presenter only after the base class has handled them.
     */
    override fun onNavigationFragmentSelected() {
        super.onNavigationFragmentSelected()
        presenter?.onSelected()
    }

    override fun onNavigationFragmentUnSelected() {
        super.onNavigationFragmentUnSelected()
        presenter?.onUnSelected()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Each time the menu is prepared, its items are cleared and the action bar title, custom
        // view and up arrow are reset, all before the base class runs.
        menu.clear()

        (activity as MainActivity).supportActionBar?.apply {
            setHomeAsUpIndicator(null)
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(false)
            setDisplayHomeAsUpEnabled(false)
        }

        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow is routed to onBackPressed and its Boolean is returned as the handled
            // flag; other items fall through to the base class.
            android.R.id.home -> onBackPressed()
            else              -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun showGetStartedModal(slaveNeedsUpdate: Boolean) {
        Timber.i("UI - Show get started modal dialog")

        // Nothing is shown while the fragment is detached from an activity, and a null result from
        // yesNoAlert also skips showing.
        activity?.let { activity ->
            val modal = activity.yesNoAlert {
                titleId = R.string.party_up_get_started_title
                subtitleId = R.string.party_up_get_started_subtitle
                messageId = R.string.party_up_get_started_message
                // Both buttons report back to the presenter rather than acting here.
                positive(R.string.party_up_get_started_tricks) { presenter?.onPartyTricksPressed() }
                negative(R.string.party_up_get_started_how_to) { presenter?.onShowMeHowPressed() }
            }
            // hideGetStartedModal looks the dialog up by this tag.
            modal?.show(childFragmentManager, GET_STARTED_MODAL_TAG)
        }
    }

    override fun hideGetStartedModal() {
        // If no dialog with the tag exists, for example because it was already dismissed, nothing
        // is removed.
        childFragmentManager.findFragmentByTag(GET_STARTED_MODAL_TAG)?.let { fragment ->
            childFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    override fun showPartyUpTricks() {
        PartyUpTricksFragment.newInstance().show(childFragmentManager, PARTY_UP_TRICKS_TAG)
    }

    override fun showPartyUp() {
        Timber.i("UI - Show party up")

        // childFragmentManager throws when the fragment is not attached, so calls arriving while
        // detached are ignored.
        if (isAdded) {
            val currentFragment = childFragmentManager.findFragmentById(CONTAINER_VIEW)
            // Repeated calls keep the current screen: if the container already holds a
            // PartyUpFragment, no new instance is created.
            if (currentFragment !is PartyUpFragment) {
                showFragment(PartyUpFragment.newInstance(), CONTAINER_VIEW, false)
            }
        }
    }

    override fun showShowMeHowTutorial() {
        activity?.let { activity ->
            Timber.i("UI - ShowMeHowTutorial activity")
            startActivity(Intent(activity, PartyUpTutorialActivity::class.java))
        }
    }

    override fun showDoubleUp() {
        if (isAdded) {
            val currentFragment = childFragmentManager.findFragmentById(CONTAINER_VIEW)
            // Same guard as showPartyUp, applied to DoubleUpFragment. Switching from PartyUp to
            // DoubleUp replaces the screen, but a second showDoubleUp does nothing.
            if (currentFragment !is DoubleUpFragment) {
                showFragment(DoubleUpFragment.newInstance(), CONTAINER_VIEW, false)
            }
        }
    }

}
