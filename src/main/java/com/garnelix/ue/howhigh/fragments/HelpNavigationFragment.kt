/*
 * Hosts the help section: a presenter resolved from Koin decides which help page to show and calls
 * back into this view, which puts a child fragment into the containerView container. Most pages
 * are added with showFragmentBackStacked. showHelpDetail and showHelpMenu use showFragment instead
 * when withBackStack is false. Each change to the child back stack reports the new entry count to
 * the presenter and sets the up arrow. The shouldCloseOnConnected flag goes from newInstance
 * through the arguments Bundle to the presenter in onCreateView.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.BaseActivity
import com.garnelix.ue.howhigh.contract.IHelpNavigationPresenter
import com.garnelix.ue.howhigh.contract.IHelpNavigationView
import com.garnelix.ue.howhigh.databinding.FragmentHelpNavigationBinding
import com.garnelix.ue.howhigh.fragments.base.NavigationFragment
import com.garnelix.ue.howhigh.model.HelpMenu
import com.garnelix.ue.howhigh.model.LegacySpeaker

class HelpNavigationFragment :
    NavigationFragment<IHelpNavigationPresenter, FragmentHelpNavigationBinding>(), IHelpNavigationView {

    /**
     * Resolved from the Koin root scope when the fragment object is constructed, so Koin must
     * already be started by then.
     */
    override var presenter: IHelpNavigationPresenter? = getKoin().rootScope.get<IHelpNavigationPresenter>()

    /**
     * Looked up on every read, so it gives whatever child sits in the container at that moment, or
     * null if the container is empty.
     */
    private val currentFragment
        get() = childFragmentManager.findFragmentById(ID_CONTAINER_VIEW)

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHelpNavigationBinding
        get() = FragmentHelpNavigationBinding::inflate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so that onPrepareOptionsMenu and onOptionsItemSelected below are called for this
        // fragment.
        setHasOptionsMenu(true)
        (activity as? BaseActivity<*>)?.fitSystemWindows(true)
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // With newInstance the key is always present; the value is forwarded again each time the
        // view is recreated.
        arguments?.getBoolean(SHOULD_CLOSE_ON_CONNECTED_KEY)?.let {
            presenter?.setShouldCloseOnConnected(it)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The up arrow is hidden while a HelpWebViewFragment is on top and shown for every other
        // child page.
        childFragmentManager.addOnBackStackChangedListener {
            (activity as? BaseActivity<*>)?.supportActionBar?.setDisplayHomeAsUpEnabled(currentFragment !is HelpWebViewFragment)
            presenter?.onBackStackChanged(childFragmentManager.backStackEntryCount)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // The toolbar up arrow behaves exactly like the system back button by routing through the
        // activity.
        android.R.id.home -> {
            activity?.onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Back leaves the help page on top of the child back stack first (the presenter follows the pop
     * through onBackStackChanged); at the first page it leaves help.
     */
    override fun onBackPressed(): Boolean = childFragmentManager.popBackStackImmediate()

    /**
     * Clears any menu items so help pages show none, blanks the title, and resets the up indicator
     * to the theme default.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.clear()
        val activity = activity as? BaseActivity<*>
        activity?.title = ""
        activity?.supportActionBar?.let {
            it.setHomeAsUpIndicator(null)
            it.setDisplayHomeAsUpEnabled(true)
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun showHelpDetail(helpMenu: HelpMenu, withBackStack: Boolean, isAcknowledgement: Boolean) {

        // If the menu has a specific web URL defined, load it in the external browser,
        // otherwise show the help detail page.
        helpMenu.urlResId?.let { urlResId ->
            context?.getString(urlResId)?.let { url ->
                url.takeIf { URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) }?.let {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        } ?: run {
            // This branch also runs when the URL is not http or https, or the context is gone,
            // because the let chain then yields null. For example, a resource holding a mailto:
            // link shows the detail page instead. Only a started browser intent yields Unit, which
            // skips it.
            if (withBackStack) {
                showFragmentBackStacked(
                    HelpDetailFragment.newInstance(helpMenu, isAcknowledgement),
                    ID_CONTAINER_VIEW,
                    true
                )
            } else {
                showFragment(
                    HelpDetailFragment.newInstance(helpMenu, isAcknowledgement),
                    ID_CONTAINER_VIEW,
                    false
                )
            }
        }
    }

    /**
     * A license page is always pushed onto the back stack, with the library name passed through to
     * HelpDetailFragment.
     */
    override fun showHelpLibraryLicense(library: String) {
        showFragmentBackStacked(
            HelpDetailFragment.newInstance(HelpMenu.LIBRARY_LICENSE, true, library),
            ID_CONTAINER_VIEW,
            true
        )
    }

    override fun showHelpDevicesList(helpMenu: HelpMenu) {
        showFragmentBackStacked(
            HelpDevicesListFragment.newInstance(helpMenu),
            ID_CONTAINER_VIEW,
            true
        )
    }

    /**
     * A null speaker shows nothing. notCompatible picks which content fragment
     * LegacySpeakerFragment wraps, and requireContext throws if the fragment is detached.
     */
    override fun showConnectSpeakerDetail(legacySpeaker: LegacySpeaker?) {
        legacySpeaker?.let {
            if (it.notCompatible) {
                showFragmentBackStacked(
                    LegacySpeakerFragment.newInstance(
                        requireContext(),
                        it,
                        NotCompatibleSpeakerFragment::class.java
                    ),
                    ID_CONTAINER_VIEW,
                    true
                )
            } else {
                showFragmentBackStacked(
                    LegacySpeakerFragment.newInstance(
                        requireContext(),
                        it,
                        HelpOnboardingCompatibleSpeakerFragment::class.java
                    ),
                    ID_CONTAINER_VIEW,
                    true
                )
            }
        }
    }

    override fun showHelpMenu(
        helpMenu: HelpMenu,
        deviceType: LegacySpeaker?,
        withBackStack: Boolean
    ) {
        // Same choice as in showHelpDetail: back-stacked pages can be popped by Back, while
        // showFragment puts the page in without a back stack entry.
        if (withBackStack) {
            showFragmentBackStacked(
                HelpFragment.newInstance(helpMenu, deviceType),
                ID_CONTAINER_VIEW,
                true
            )
        } else {
            showFragment(
                HelpFragment.newInstance(helpMenu, deviceType),
                ID_CONTAINER_VIEW,
                false
            )
        }
    }

    override fun showHelpPrivacy() {
        showFragmentBackStacked(HelpPrivacyFragment.newInstance(), ID_CONTAINER_VIEW, true)
    }

    override fun showHelpEULA() {
        showFragmentBackStacked(HelpEULAFragment.newInstance(), ID_CONTAINER_VIEW, true)
    }

    override fun showWebView(link: String) {
        showFragmentBackStacked(HelpWebViewFragment.newInstance(link), ID_CONTAINER_VIEW, true)
    }

    /**
     * Acts on the activity's fragment manager, not the child one, so it pops at the activity level
     * instead of removing a single help page.
     */
    override fun navigateBackToParent() {
        activity?.supportFragmentManager?.popBackStack()
    }

    companion object {
        /**
         * Every child page goes into this container, and currentFragment reads from the same id.
         */
        private const val ID_CONTAINER_VIEW = R.id.containerView
        private const val SHOULD_CLOSE_ON_CONNECTED_KEY = "shouldCloseOnConnectedKey"

        @JvmStatic
        fun newInstance(shouldCloseOnConnected: Boolean) = HelpNavigationFragment().apply {
            arguments = Bundle().apply {
                putBoolean(SHOULD_CLOSE_ON_CONNECTED_KEY, shouldCloseOnConnected)
            }
        }
    }
}
