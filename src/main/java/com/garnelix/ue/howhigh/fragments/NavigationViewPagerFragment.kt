/*
 * Hosts a pager of navigation pages under a bottom navigation bar and keeps a local back stack of
 * the tabs the user has visited. Tab clicks and presenter calls go through showSpeakerControls,
 * showPartyUp and showEQ, which move the pager and push the tab unless it repeats the top of the
 * stack. A page change then notifies every page fragment and the presenter, and highlights the bar
 * item. Back first goes to the current page fragment, then pops the local stack to the previous
 * tab or finishes the activity. The stack is saved in onSaveInstanceState and restored in
 * onCreate, and onStart and onStop switch the window's soft input mode and the system navigation
 * bar color.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.MainActivity
import com.garnelix.ue.howhigh.activities.base.BaseActivity
import com.garnelix.ue.howhigh.contract.INavigationViewPagerPresenter
import com.garnelix.ue.howhigh.contract.INavigationViewPagerView
import com.garnelix.ue.howhigh.databinding.FragmentNavigationViewPagerBinding
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.OnNavigationBarMaskClickedEvent
import com.garnelix.ue.howhigh.fragments.base.BaseFragment
import com.garnelix.ue.howhigh.fragments.base.NavigationFragment
import com.garnelix.ue.howhigh.ui.BottomNavigationBar.BottomNavigationButtonEnum
import com.garnelix.ue.howhigh.ui.view.NavigationViewPager
import com.garnelix.ue.howhigh.ui.view.NavigationViewPager.NavigationPagerAdapter
import com.garnelix.ue.howhigh.utils.blendColors
import com.garnelix.ue.howhigh.utils.contentView
import com.garnelix.ue.howhigh.utils.safePost
import java.util.Stack
import kotlin.jvm.JvmStatic
import timber.log.Timber

class NavigationViewPagerFragment :
    DeviceReconnectionFragment<INavigationViewPagerPresenter, FragmentNavigationViewPagerBinding>(),
    INavigationViewPagerView {

    companion object {
        private const val SHOW_WITH_ANIMATION_KEY = "showWithAnimationKey"
        /**
         * Saved-state key for the back stack, which is stored as an IntArray of indexes into
         * BottomNavigationButtonEnum.values(), bottom of the stack first.
         */
        private const val BACKSTACK_KEY = "backStackKey"
        /**
         * The flag goes into the fragment arguments so it survives recreation; onCreateView reads
         * it back, defaulting to false.
         */
        @JvmStatic
        fun newInstance(showWithAnimation: Boolean): NavigationViewPagerFragment {
            return NavigationViewPagerFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(SHOW_WITH_ANIMATION_KEY, showWithAnimation)
                }
            }
        }
    }

    /**
     * Only read when onCreateView builds the adapter, so it must be set before the view is created
     * to have any effect.
     */
    var transitionDrawable: Drawable? = null
    /**
     * Resolved from the Koin root scope when the fragment is constructed, not per view.
     */
    override var presenter: INavigationViewPagerPresenter? = getKoin().rootScope.get()
    /**
     * Registered in onViewCreated and removed in onDestroyView; it shows the activity's up
     * affordance exactly while the activity back stack has entries, and does nothing once the
     * fragment is detached.
     */
    private val backstackListener: FragmentManager.OnBackStackChangedListener =
        FragmentManager.OnBackStackChangedListener {
            val fm = activity?.supportFragmentManager
            if (fm == null) return@OnBackStackChangedListener
            (activity as? MainActivity)?.showNavigateUp(fm.backStackEntryCount > 0)
        }

    /**
     * The cast throws if the pager has no adapter or one of another type, so this is only usable
     * between onCreateView and onDestroyView.
     */
    private val adapter: NavigationPagerAdapter
        get() = binding.fragmentPager.adapter as NavigationPagerAdapter

    // Push to stack when received showSpeakerControls, showPartyUp and showEq
    private val backStack: Stack<BottomNavigationButtonEnum> =
        Stack<BottomNavigationButtonEnum>()
    /**
     * Starts true and is set false only after the adapter is installed; onBackPressed checks it so
     * it never touches the pager after onDestroyView.
     */
    private var isBindingDestroyed: Boolean = true
    /**
     * Filled with child fragment tags in onDestroyView and consumed, then cleared, by
     * removeChildFragments in the next onCreateView.
     */
    private val prevFragmentsTag: MutableList<String> = mutableListOf()
    /**
     * Captured in onViewCreated before switching to ADJUST_PAN, and written back in onStop.
     */
    private var prevSoftInputMode: Int? = null
    private val pageChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Notifies the page fragments first, then the presenter with the page mapped to a
            // FragmentEnum, then moves the bar highlight so it follows swipes as well as clicks.
            override fun onPageSelected(position: Int) {
                handleNavigationFragmentSelected(position)

                presenter?.onNavigationFragmentSelected(NavigationViewPager.FragmentEnum.byPosition(position))

                binding.bottomNavBar.setSelectedItem(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentNavigationViewPagerBinding
        get() = { inflater, parent, attachToParent ->
            FragmentNavigationViewPagerBinding.inflate(
                inflater,
                parent,
                attachToParent
            )
        }

    /**
     * Restores the local back stack only if a saved array is present; on first creation the stack
     * starts empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { sis ->
            sis.getIntArray(BACKSTACK_KEY)?.let {
                restoreLocalBackStack(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Held until onViewCreated posts startPostponedEnterTransition, so the transition waits
        // for the first layout pass.
        postponeEnterTransition()
        // Removes leftover child fragments before the new adapter is created, so the pager starts
        // without fragments from an earlier view.
        removeChildFragments()
        (activity as? BaseActivity<*>)?.fitSystemWindows(true)
        val p = super.onCreateView(inflater, container, savedInstanceState)
        val showWithAnim: Boolean = arguments?.getBoolean(SHOW_WITH_ANIMATION_KEY, false) ?: false
        // The enter animation is requested only on first creation; when restoring from saved state
        // the adapter is built without it.
        binding.fragmentPager.adapter =
            NavigationPagerAdapter(
                childFragmentManager,
                showWithAnim && savedInstanceState == null,
                transitionDrawable
            )
        isBindingDestroyed = false
        return p
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val act = requireActivity()
        prevSoftInputMode = act.window.attributes.softInputMode
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        activity?.supportFragmentManager?.addOnBackStackChangedListener(backstackListener)
        binding.fragmentPager.adapter = adapter
        // The limit equals the page count, so every page stays alive while off screen instead of
        // being destroyed.
        binding.fragmentPager.offscreenPageLimit = binding.fragmentPager.pagesCount
        binding.fragmentPager.addOnPageChangeListener(pageChangeListener)

        // Speaker control and party up switch pages directly, while EQ is handed to the presenter
        // rather than switched here.
        binding.bottomNavBar.setListener {
            when (it.id) {
                BottomNavigationButtonEnum.SPEAKER_CONTROL.id -> {
                    showSpeakerControls()
                }

                BottomNavigationButtonEnum.PARTY_UP.id -> {
                    showPartyUp()
                }

                BottomNavigationButtonEnum.EQ.id -> {
                    presenter?.onEqClicked()
                }
            }

        }

        if (savedInstanceState == null) {
            // always start from speaker control after launching the app
            showSpeakerControls()
        }

        binding.navigationBarMask.setOnClickListener {
            AppEventBus.post(OnNavigationBarMaskClickedEvent())
        }

        // Posted through safePost with this fragment, so the postponed transition starts after the
        // view is laid out.
        view.safePost(this) {
            startPostponedEnterTransition()
        }
    }

    /**
     * ADJUST_PAN is applied again on each start because onStop restores the earlier mode.
     */
    override fun onStart() {
        super.onStart()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        view?.safePost(this) {
            // The current page is re-selected on every start so the page fragments get their
            // selected and unselected callbacks again.
            val pagePosition = binding.fragmentPager.currentItem
            handleNavigationFragmentSelected(pagePosition)
            (activity as? BaseActivity<*>)?.setNavigationBarColor(
                ContextCompat.getColor(requireContext(), R.color.white)
            )
        }
    }

    /**
     * Sets the navigation bar back to bg_gray, undoing the white color set in onStart.
     */
    override fun onStop() {
        super.onStop()
        (activity as? BaseActivity<*>)?.setNavigationBarColor(
            ContextCompat.getColor(requireContext(), R.color.bg_gray)
        )
        // restore to prev soft input mode
        prevSoftInputMode?.let { activity?.window?.setSoftInputMode(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putIntArray(BACKSTACK_KEY, backstackToIntArray())
    }

    /**
     * Records child fragment tags, detaches listeners and the adapter, and marks the binding
     * destroyed, all before super.onDestroyView while the binding is still valid.
     */
    override fun onDestroyView() {
        binding.fragmentPager.removeOnPageChangeListener(pageChangeListener)
        if (childFragmentManager.fragments.size != 0) {
            childFragmentManager.fragments.map {
                it.tag?.let { t -> prevFragmentsTag.add(t) }
            }
        }
        binding.fragmentPager.adapter = null
        activity?.supportFragmentManager?.removeOnBackStackChangedListener(backstackListener)
        isBindingDestroyed = true

        // Clears the window insets listener on the activity content view so it is not left
        // pointing at this fragment's view.
        activity?.let {
            it.contentView.let { v ->
                ViewCompat.setOnApplyWindowInsetsListener(v, null)
            }
        }
        super.onDestroyView()
    }

    /**
     * Each removal is its own transaction committed with commitAllowingStateLoss, so it does not
     * throw when state has already been saved; tagged fragments go first, then all child fragments
     * still listed.
     */
    private fun removeChildFragments() {
        prevFragmentsTag.forEach {
            childFragmentManager.findFragmentByTag(it)?.let { f ->
                childFragmentManager.beginTransaction()
                    .remove(f)
                    .commitAllowingStateLoss()
            }
        }
        prevFragmentsTag.clear()

        if (childFragmentManager.fragments.size != 0) {
            childFragmentManager.fragments.map {
                childFragmentManager.beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            }
        }
    }

    override fun showEqButton(show: Boolean) {
        binding.bottomNavBar.showEq = show
    }

    /**
     * Example: a stack of SPEAKER_CONTROL under EQ becomes two entries, the index of
     * SPEAKER_CONTROL in values() followed by the index of EQ.
     */
    private fun backstackToIntArray(): IntArray {
        return IntArray(backStack.size).also { intArray ->
            backStack.forEachIndexed { i, it ->
                intArray[i] = BottomNavigationButtonEnum.values().indexOf(it)
            }
        }
    }

    /**
     * Pushes in array order, so the last saved entry becomes the top of the stack again.
     */
    private fun restoreLocalBackStack(intArray: IntArray) {
        backStack.clear()
        intArray.forEach {
            backStack.push(BottomNavigationButtonEnum.byPosition(it))
        }
    }

    /**
     * Leaves only SPEAKER_CONTROL, so a stack of size one makes the next back press finish the
     * activity.
     */
    override fun clearLocalBackStack() {
        backStack.clear()
        addToLocalBackstack(BottomNavigationButtonEnum.SPEAKER_CONTROL)
    }

    override fun showBottomNavigationBar(show: Boolean) {
        binding.bottomNavBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Does nothing while detached from a context; otherwise it reads index 0 of the
     * BottomNavigationBar styleable from the given theme.
     */
    override fun setNavigationBarTheme(theme: Resources.Theme) {
        if (context != null) {
            val typedArray = theme.obtainStyledAttributes(R.styleable.BottomNavigationBar)
            // When the theme has no BottomNavigationBar background, getResourceId returns 0, which clears the background.
            binding.bottomNavBar.setBackgroundResource(typedArray.getResourceId(0, 0))
            // Item tints are resolved against the passed theme, not the activity's theme.
            val colorStateList =
                resources.getColorStateList(R.color.nav_item_color_state, theme)
            binding.bottomNavBar.setItemTintList(colorStateList)
            typedArray.recycle()

        }

    }

    /**
     * Forwards the item to each visible navigation page; a page that returns false gets
     * onBackPressed instead, and the result is always true, so the item goes no further.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        childFragmentManager.fragments.map {
            // The condition is true for a null entry and for any fragment that is not a
            // NavigationFragment, so both are skipped.
            if (it?.let { f -> f !is NavigationFragment<*, *> } != false) {
                // only navigation fragments handle menu items
                return@map
            }

            val navigationFragment = it as NavigationFragment<*, *>
            if (navigationFragment.userVisibleHint) {
                when (navigationFragment.onOptionsItemSelected(item)) {
                    false -> navigationFragment.onBackPressed()
                    else -> {}
                }
            }
        }

        return true
    }

    override fun showSpeakerControls() {
        Timber.i("UI - Showing Speaker Controls")
        binding.fragmentPager.showSpeakerControl()
        addToLocalBackstack(BottomNavigationButtonEnum.SPEAKER_CONTROL)

    }

    override fun showPartyUp() {
        Timber.i("UI - Showing Party Up")
        binding.fragmentPager.showPartyUp()
        addToLocalBackstack(BottomNavigationButtonEnum.PARTY_UP)
    }

    override fun showEQ() {
        Timber.i("UI - Showing EQ")
        binding.fragmentPager.showEqualizer()
        addToLocalBackstack(BottomNavigationButtonEnum.EQ)

    }

    /**
     * Only consecutive repeats are dropped: with SPEAKER_CONTROL on top, pushing it again changes
     * nothing, while EQ and then SPEAKER_CONTROL give three entries.
     */
    private fun addToLocalBackstack(item: BottomNavigationButtonEnum) {
        when {
            backStack.empty() -> {
                backStack.push(item)
            }

            backStack.peek() != item -> {
                backStack.push(item)
            }
        }
    }

    /**
     * Disabling the items also makes isNavBarEnabled false, so back then finishes the activity.
     */
    override fun showDisconnected() {
        binding.bottomNavBar.enableAllItems(false)
    }

    override fun showConnected() {
        binding.bottomNavBar.enableAllItems(true)
    }

    /**
     * If no bar child has the button's id, indexOfFirst yields -1 and that value is passed to
     * setSelectedItem unchanged.
     */
    override fun selectNavigationButton(button: BottomNavigationButtonEnum) {
        val index = binding.bottomNavBar.children.indexOfFirst { it.id == button.id }
        binding.bottomNavBar.setSelectedItem(index)
    }

    /**
     * Every page is cast to NavigationFragment. Only added pages receive the selected and
     * unselected callbacks, but every unselected page has its fragment stack cleared. Only the
     * selected page contributes to the options menu, and its child fragments are marked visible.
     */
    private fun handleNavigationFragmentSelected(pagePosition: Int) {
        val count = binding.fragmentPager.pagesCount
        for (i in 0 until count) {
            (binding.fragmentPager.adapter as? FragmentPagerAdapter)?.getItem(i)?.also {
                if (i == pagePosition) {
                    (it as NavigationFragment<*, *>).also {
                        if (it.isAdded) {
                            it.onNavigationFragmentSelected()
                        }
                    }
                } else {
                    (it as NavigationFragment<*, *>).also {
                        if (it.isAdded) {
                            it.onNavigationFragmentUnSelected()
                        }
                    }
                }

                if (i != pagePosition) {
                    (it as NavigationFragment<*, *>).also {
                        it.clearFragmentStack()
                    }
                }

                // disable fragment's menu options and also manually populate the user visibility hint for child fragments
                val showInOptionsMenu = i == pagePosition
                it.setHasOptionsMenu(showInOptionsMenu)
                populateFragmentUserVisibilityHint(it, showInOptionsMenu)
            }

        }
    }

    /**
     * The mask is transparent or 20 percent black, and while it shows, the system navigation bar
     * takes a blend of that gray over white; hiding it restores plain white.
     */
    override fun showNavigationBarMask(show: Boolean, isTransparent: Boolean) {
        if (show) {
            if (isTransparent) {
                binding.navigationBarMask.setBackgroundColor(
                    resources.getColor(
                        android.R.color.transparent, activity?.theme
                    )
                )
            } else {
                binding.navigationBarMask.setBackgroundColor(
                    resources.getColor(
                        R.color.black_20_percent, activity?.theme
                    )
                )
            }
            // set the navigation button's white color to gray
            val gray20 = requireContext().getColor(R.color.black_20_percent)
            val white = Color.WHITE
            val blendedColor = blendColors(gray20, white)
            (activity as? BaseActivity<*>)?.setNavigationBarColor(blendedColor)
        } else {
            // set the navigation button back to white
            (activity as? BaseActivity<*>)?.setNavigationBarColor(Color.WHITE)
        }
        binding.navigationBarMask.isVisible = show
    }

    /**
     * The current page handles back first. After that the activity finishes if the view is gone,
     * if fewer than two tabs are stacked, or if the bar is disabled; otherwise the previous tab is
     * shown. The result is always true.
     */
    override fun onBackPressed(): Boolean {
        Timber.d("Back pressed")
        (if (isBindingDestroyed) null else getCurrentFragment() as? NavigationFragment<*, *>)?.also {
            val handled = it.onBackPressed()
            if (handled) {
                return true
            }
        }
        when {
            isBindingDestroyed -> {
                activity?.finish()
            }

            (backStack.size < 2 || !isNavBarEnabled()) -> {
                activity?.finish()
            }

            else -> {
                // Both entries are popped because the show method pushes the target again: from
                // SPEAKER_CONTROL, PARTY_UP, EQ, back leaves SPEAKER_CONTROL, PARTY_UP with party
                // up shown.
                backStack.pop() // Current Item
                val item = backStack.pop()
                when (item) {
                    BottomNavigationButtonEnum.SPEAKER_CONTROL -> showSpeakerControls()
                    BottomNavigationButtonEnum.EQ -> showEQ()
                    BottomNavigationButtonEnum.PARTY_UP -> showPartyUp()
                    else -> activity?.finish()
                }

            }
        }
        return true
    }

    /**
     * Counts as enabled only when both the PARTY_UP and EQ items are enabled.
     */
    private fun isNavBarEnabled(): Boolean {
        return binding.bottomNavBar.isItemEnabled(BottomNavigationButtonEnum.PARTY_UP) && binding.bottomNavBar.isItemEnabled(
            BottomNavigationButtonEnum.EQ
        )
    }

    /**
     * Reads the item at the pager's current position through the adapter, and returns null when
     * the adapter is missing or of another type.
     */
    fun getCurrentFragment(): BaseFragment<*>? {
        val currentFragmentPosition = binding.fragmentPager.currentItem
        return (binding.fragmentPager.adapter as? NavigationPagerAdapter)?.getItem(
            currentFragmentPosition
        )
    }

    /**
     * Only sets the hint on the fragment's own child fragments, and only while it is added,
     * because its child fragment manager is used only then.
     */
    private fun populateFragmentUserVisibilityHint(fragment: Fragment?, isVisibleToUser: Boolean) {
        if (fragment?.isAdded == true) {
            fragment.childFragmentManager.fragments.forEach { f -> f?.userVisibleHint = isVisibleToUser }
        }
    }
}
