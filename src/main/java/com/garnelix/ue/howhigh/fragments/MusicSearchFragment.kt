/*
 * Shows a playlist picker for the current music service and acts as the view that an
 * IMusicSearchPresenter drives. Typing and focus on the search field go to the presenter, which
 * calls back into setCategoriestMode, setSearchMode or showNoPlaylist and then pushes data through
 * addCategory, updateCategories and updateSearchResult. One RecyclerView is shared by both modes:
 * categories use a vertical list with categoryAdapter, and search results use a two-column grid
 * with playlistsAdapter. The done and cancel menu items exist only after onCreateOptionsMenu has
 * run, so every use of them is null-safe.
 */
package com.garnelix.ue.howhigh.fragments

import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.garnelix.ue.boom.core.dpToPx
import com.garnelix.ue.boom.core.InputHelper
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonService
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.common.model.MusicCategory
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.BaseActivity
import com.garnelix.ue.howhigh.contract.IMusicSearchPresenter
import com.garnelix.ue.howhigh.contract.IMusicSearchView
import com.garnelix.ue.howhigh.databinding.FragmentMusicSearchBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.ui.adapter.MusicCategoryAdapter
import com.garnelix.ue.howhigh.ui.adapter.MusicCategoryPlaylistsAdapter
import com.garnelix.ue.howhigh.utils.OneTouchUtils
import com.garnelix.ue.howhigh.utils.getUpsellBanner
import org.koin.core.parameter.parametersOf

class MusicSearchFragment : HowHighFragment<IMusicSearchPresenter, FragmentMusicSearchBinding>(), IMusicSearchView,
    MusicCategoryPlaylistsAdapter.IMusicCategoryPlaylistsClick {

    /**
     * Set in onCreateOptionsMenu and null until then; the presenter changes its title, enabled
     * state and visibility through callbacks.
     */
    var done: MenuItem? = null
    /**
     * Its action view width sets the search field's end margin in animateToTop, and it is shown
     * only in search mode.
     */
    var cancel: MenuItem? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMusicSearchBinding
        get() = FragmentMusicSearchBinding::inflate

    /**
     * Lazy, but the presenter initializer and both adapters below read it during construction, so
     * it is resolved when the fragment is created.
     */
    private val oneTouchMusic: OneTouchMusic by lazy { getKoin().rootScope.get<OneTouchMusic>() }
    private val amazonService: AmazonService by lazy { getKoin().rootScope.get<AmazonService>() }
    /**
     * Built once at construction with whichever music service is current at that moment, and
     * passed to Koin as the presenter's parameter.
     */
    override var presenter: IMusicSearchPresenter? = getKoin().rootScope.get<IMusicSearchPresenter> {
        parametersOf(oneTouchMusic.currentMusicService)
    }
    /**
     * Built before the fragment is attached, when context is usually null; both managers are
     * replaced in onViewCreated.
     */
    private var linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    private var gridLayoutManager = GridLayoutManager(context, 2)
    /**
     * Both adapters get this fragment as their click callback, so add and remove taps end up in
     * onPresetAddClick and onPresetRemoveClick.
     */
    private val categoryAdapter = MusicCategoryAdapter(this, oneTouchMusic)
    private val playlistsAdapter = MusicCategoryPlaylistsAdapter(callback = this, oneTouchMusic = oneTouchMusic)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call onCreateOptionsMenu is never invoked, and done and cancel stay null.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fresh managers for each new view, because a LayoutManager cannot be attached to a second
        // RecyclerView after the view is recreated.
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        gridLayoutManager = GridLayoutManager(context, 2)
        activity?.let {
            it.title = ""
        }
        setSearchTint()
        binding.search.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            // Returning false leaves submit to SearchView's default handling; results come only
            // from text changes.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // Every change, including an empty string, is forwarded; a null text is ignored, and
            // returning true marks the change as handled.
            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.let {
                    presenter?.onSearchQueryChange(it)
                }
                return true
            }

        })
        // Only gaining focus enters search mode; leaving it goes through the presenter calling
        // loseFocus and setCategoriestMode.
        binding.search.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                InputHelper.showSoftKeyboard(binding.search)
                presenter?.onSearchMode()
            }
        }
        // With no current service, both texts keep whatever the layout defines.
        oneTouchMusic.currentMusicService?.let {
            binding.noPlaylistDescription.text = getString(R.string.choosing_playlist_no_playlist_description, it.name)
            binding.goToMusicServiceButton.text = getString(R.string.choosing_playlist_no_playlist_button_text, it.name)
        }
        binding.goToMusicServiceButton.setOnClickListener {
            presenter?.onGoToMusicServiceClick()
        }
    }

    /**
     * Loads the banner on background schedulers and shows it when it arrives; errors go to the
     * empty handler and nothing is shown.
     */
    override fun showAmazonUpsellBanner() {
        activity?.let { a ->
            amazonService.getUpsellBanner(a)
                .applyBackgroundTaskSchedulers()
                .subscribe(
                    { banner ->
                        banner.show(a.supportFragmentManager, "amazon_upsell_banner")
                    }, {}
                )
        }
    }

    /**
     * Updates only the adapter that belongs to the current mode, which is the one attached to the
     * RecyclerView.
     */
    override fun notifySelectedStateChange(preset: PresetItem, inSearchMode: Boolean) {
        when (inSearchMode) {
            true -> playlistsAdapter.updateSelectedState(preset)
            false -> categoryAdapter.updateSelectedState(preset)
        }
    }

    /**
     * Zero shows the plain done label; for example, addedCount 2 formats the count string with 2
     * and 4.
     */
    override fun updateDoneCount(addedCount: Int) {
        when {
            addedCount != 0 -> done?.title = getString(
                R.string.one_touch_done_count,
                addedCount, 4
            )
            else -> done?.title = getString(R.string.general_done)
        }
    }

    /**
     * yesNoAlert may return null, and then no dialog is shown; the dialog goes under the child
     * fragment manager with LIMIT_DIALOG_TAG.
     */
    override fun showLimitReachedDialog() {
        activity?.let {
            val dialog = it.yesNoAlert {
                titleId = R.string.one_touch_limit_reached_title_uppercase
                message = getString(R.string.one_touch_limit_reached_description, 4)
                positive(R.string.general_ok, true)
            }
            dialog?.show(childFragmentManager, LIMIT_DIALOG_TAG)
        }
    }

    /**
     * Finds SearchView's internal icon and text views by their appcompat ids, and null-checks each
     * one before touching it.
     */
    private fun setSearchTint() {
        context?.let {
            val searchIconView = binding.search.findViewById<ImageView>(R.id.search_mag_icon)
            val searchIcon = ContextCompat.getDrawable(it, R.drawable.ic_search)
            searchIcon?.let { iconDrawable ->
                DrawableCompat.setTint(
                    iconDrawable,
                    ContextCompat.getColor(it, R.color.dark_gray_40_percent)
                )
                searchIconView?.setImageResource(R.drawable.ic_search)
            }

            val clearIconView = binding.search.findViewById<ImageView>(R.id.search_close_btn)
            val clearIcon = ContextCompat.getDrawable(it, R.drawable.ic_remove_one_touch)
            clearIcon?.let { clearDrawable ->
                DrawableCompat.setTint(
                    clearDrawable,
                    Color.BLACK
                )
                clearIconView?.setImageResource(R.drawable.ic_remove_one_touch)
            }

            val searchText = binding.search.findViewById<EditText>(R.id.search_src_text)
            // Aligns the query text to the start of the view rather than leaving the default
            // alignment.
            searchText?.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        }
    }

    /**
     * Back acts like done: the presenter decides what happens next, and returning true consumes
     * the event.
     */
    override fun onBackPressed(): Boolean {
        presenter?.onDoneClick()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_music_search, menu)
        done = menu.findItem(R.id.done)
        val cancelItem = menu.findItem(R.id.cancel)
        cancel = cancelItem
        // A menu item with an action view does not reach onOptionsItemSelected on its own, so
        // clicks on the custom view are routed there by hand.
        cancelItem?.actionView?.setOnClickListener {
            onOptionsItemSelected(cancelItem)
        }
        super.onCreateOptionsMenu(menu, inflater)
        // Called after done and cancel are assigned, so the presenter can set their title and
        // state right away.
        presenter?.onOptionsMenuCreated()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.done -> presenter?.onDoneClick()
            R.id.cancel -> presenter?.onCancelClick()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPresetAddClick(preset: PresetItem) {
        presenter?.onPresetAddClick(preset)
    }

    override fun onPresetRemoveClick(preset: PresetItem) {
        presenter?.onPresetRemoveClick(preset)
    }

    /**
     * This pairs with onStop to swap the action bar between the custom view and the up arrow; the
     * cast assumes a BaseActivity host and throws otherwise.
     */
    override fun onResume() {
        super.onResume()
        (activity as BaseActivity<*>).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (activity as BaseActivity<*>).supportActionBar?.setDisplayShowCustomEnabled(true)
    }

    override fun onStop() {
        super.onStop()
        (activity as BaseActivity<*>).supportActionBar?.setDisplayShowCustomEnabled(false)
        (activity as BaseActivity<*>).supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun goToMusicService() {
        OneTouchUtils.openMusicApp(oneTouchMusic.currentMusicService)
    }

    /**
     * Empty state: the description and the go-to-service button replace both the list and the
     * search field.
     */
    override fun showNoPlaylist() {
        binding.noPlaylistLayout.visibility = View.VISIBLE
        binding.playlistCategoriesRecyclerView.isVisible = false
        binding.search.isVisible = false
    }

    /**
     * Returns to the category list and animates the search field back below the action bar.
     */
    override fun setCategoriestMode() {
        binding.playlistCategoriesRecyclerView.isVisible = true
        binding.playlistCategoriesRecyclerView.layoutManager = linearLayoutManager
        binding.playlistCategoriesRecyclerView.adapter = categoryAdapter
        binding.search.isVisible = true
        binding.noPlaylistLayout.isVisible = false
        animateToDefault(binding.search)
    }

    override fun addCategory(category: MusicCategory) {
        categoryAdapter.addCategory(category)
    }

    override fun updateCategories(categories: List<MusicCategory>) {
        categoryAdapter.updateItems(categories.toMutableList())
    }

    /**
     * Shows search results in the two-column grid and slides the search field up to the top.
     */
    override fun setSearchMode() {
        binding.playlistCategoriesRecyclerView.isVisible = true
        binding.playlistCategoriesRecyclerView.layoutManager = gridLayoutManager
        binding.playlistCategoriesRecyclerView.adapter = playlistsAdapter
        binding.search.isVisible = true
        binding.noPlaylistLayout.isVisible = false
        animateToTop(binding.search)
    }

    /**
     * Hides the keyboard, moves focus to the root layout and clears the query; clearing the text
     * also fires onQueryTextChange with an empty string.
     */
    override fun loseFocus() {
        InputHelper.hideSoftKeyboard(binding.search)
        binding.rootViewConstraint.requestFocus()
        binding.search.setQuery("", false)
    }

    /**
     * Keeps the keyboard from staying open after the fragment is no longer in front.
     */
    override fun onPause() {
        super.onPause()
        InputHelper.hideSoftKeyboard(binding.search)
    }

    override fun updateSearchResult(presets: List<PresetItem>) {
        playlistsAdapter.updateItems(presets)
    }

    override fun setDoneButtonEnabled(enabled: Boolean) {
        done?.isEnabled = enabled
    }

    /**
     * Moves the search field to the top with a zero margin and leaves room at the end for the
     * cancel action view plus 5dp, then swaps done for cancel once the transition ends.
     */
    private fun animateToTop(searchView: SearchView) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.rootViewConstraint)

        val maxSize = 3
        constraintSet.setMargin(R.id.search, maxSize, 0)
        val size = Point()
        cancel?.actionView?.measure(size.x, size.y)
        // If the action view is missing or measures 0 wide, 70dp is used instead; for example, at
        // density 2 the end margin becomes (70 + 5) × 2 = 150px.
        val cancelWidth = cancel?.actionView?.measuredWidth?.takeIf { it != 0 } ?: dpToPx(70f, searchView.context)
            .toInt()
        val endMargin = 7
        val edgeMargin = cancelWidth + dpToPx(5f, searchView.context)
        constraintSet.setMargin(R.id.search, endMargin, edgeMargin.toInt())

        val transition = AutoTransition()
        transition.addListener(object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                super.onTransitionEnd(transition)
                done?.isVisible = false
                cancel?.isVisible = true
            }
        })
        // Must come before applyTo so the constraint changes animate instead of jumping.
        TransitionManager.beginDelayedTransition(binding.rootViewConstraint, transition)
        constraintSet.applyTo(binding.rootViewConstraint)
    }


    /**
     * The reverse of animateToTop: the top margin is the theme's actionBarSize converted to pixels
     * and the end margin is 15dp, and cancel is swapped back for done at the end.
     */
    private fun animateToDefault(searchView: SearchView) {
        val typedValue = TypedValue()
        searchView.context.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.rootViewConstraint)
        val maxSize = 3
        constraintSet.setMargin(
            R.id.search,
            maxSize,
            TypedValue.complexToDimensionPixelSize(typedValue.data, searchView.resources.displayMetrics)
        )
        val endMargin = 7
        constraintSet.setMargin(R.id.search, endMargin, dpToPx(15f, searchView.context).toInt())

        val transition = AutoTransition()
        // Only this direction sets a 200 ms duration; animateToTop keeps AutoTransition's default
        // duration.
        transition.duration = SEARCH_ANIMATION_DURATION
        transition.addListener(object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                super.onTransitionEnd(transition)
                cancel?.isVisible = false
                done?.isVisible = true
            }
        })
        TransitionManager.beginDelayedTransition(binding.rootViewConstraint, transition)
        constraintSet.applyTo(binding.rootViewConstraint)
    }

    /**
     * newInstance takes no arguments; the presenter and services come from Koin, not from a
     * Bundle.
     */
    companion object {
        @JvmStatic
        fun newInstance(): MusicSearchFragment {
            return MusicSearchFragment()
        }

        private const val LIMIT_DIALOG_TAG = "LimitReachedDialog"
        private const val SEARCH_ANIMATION_DURATION = 200L
    }
}
