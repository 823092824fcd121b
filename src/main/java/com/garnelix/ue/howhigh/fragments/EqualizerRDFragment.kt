/*
 * Shows equalizer presets as swipeable cards in a ViewPager2 with a TabLayout, passes user input
 * (band drags, preset selection, save, delete, rename, smart EQ toggle) to an injected presenter,
 * and renders the presenter's callbacks as visibility changes, dialogs and Lottie marks on the
 * selected card. A preset can be selected in three ways: a finger swipe detected by
 * pageChangeCallback, a tab tap, or the preset list dialog. All three go through
 * handleSelectedPreset, which passes the selection to the presenter only in a view mode and only
 * for a new position. The presenter pushes state back through setPresetList, showCurrentPreset and
 * updateViewMode; the presets copy, currentSelectedIndex and currentMode are the shared state that
 * every later handler reads. Card views are looked up by index among the pager's RecyclerView
 * children, so a card that is not attached gives null and that mark or name update is skipped.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.garnelix.ue.boom.core.InputHelper
import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.eq.getProfileName
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.MainActivity
import com.garnelix.ue.howhigh.analytics.performance.PerformanceManager
import com.garnelix.ue.howhigh.contract.IEqualizerRDPresenter
import com.garnelix.ue.howhigh.contract.IEqualizerRDView
import com.garnelix.ue.howhigh.contract.IMainView
import com.garnelix.ue.howhigh.databinding.FragmentEqualizerRdBinding
import com.garnelix.ue.howhigh.fragments.base.NavigationFragment
import com.garnelix.ue.howhigh.helper.isShowing
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.model.EqualizerUIData
import com.garnelix.ue.howhigh.model.EqualizerViewMode
import com.garnelix.ue.howhigh.model.isViewMode
import com.garnelix.ue.howhigh.ui.adapter.EQViewPagerAdapter
import com.garnelix.ue.howhigh.ui.view.EqualizerRDView
import com.garnelix.ue.howhigh.utils.safePostDelayed
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.koin.core.inject
import timber.log.Timber

/**
 * Implements IEqualizerRDView; the presenter is resolved from Koin when the fragment is
 * constructed, before any view exists, and the binding is built through bindingInflater.
 */
class EqualizerRDFragment : NavigationFragment<IEqualizerRDPresenter, FragmentEqualizerRdBinding>(),
    IEqualizerRDView {

    companion object {

        // Duration of a visible loading animation
        private const val LOADING_ANIMATION_DURATION = 1000L

        // How long the error mark stays visible
        private const val MARK_VISIBLE_TIME = 2000L


        /**
         * Lottie assets played in the lottie_mark view of a card: the loading spinner loops
         * indefinitely, and the success check plays once.
         */
        private const val LOTTIE_ANIMATION_LOADING = "spinner_animation.json"
        private const val LOTTIE_ANIMATION_SUCCESS = "eqanimations/check_mark_animation.json"


        /**
         * Argument key written by newInstance and read in onCreate, which forwards the flag to
         * presenter.shouldPostponeUiUpdates.
         */
        const val SHOULD_POSTPONE_UI_UPDATES_KEY = "should_postpone_ui_updates"

        /**
         * Tags passed to show for each dialog so childFragmentManager can identify the dialog
         * fragment.
         */
        private const val PRESET_DELETE_CONFIRMATION_DIALOG_TAG = "preset_delete_confirmation"
        private const val SAVE_PRESET_AS_NEW_DIALOG = "save_changes_as_new"
        private const val CUSTOM_NAME_EXISTS_DIALOG = "preset_name_exists"
        private const val DEFAULT_NAME_EXISTS_DIALOG = "default_preset_name_exists"
        private const val PROFILE_EXISTS_DIALOG_TAG = "profile_exists"
        private const val PARTY_UP_WARNING_DIALOG_TAG = "party_up_warning"

        // One custom profile dialogs
        private const val SAVE_ONE_CUSTOM_DIALOG_TAG = "save_oneCustom"
        private const val OVERWRITE_ONE_CUSTOM_DIALOG_TAG = "overwrite_one_custom"
        private const val DELETE_ONE_CUSTOM_DIALOG_TAG = "delete_one_custom"

        /**
         * Stores the flag in the fragment arguments, which the framework restores when it
         * recreates the fragment, instead of in a field.
         */
        fun newInstance(shouldPostponeUiUpdates: Boolean): EqualizerRDFragment {
            val fragment = EqualizerRDFragment()
            val args = Bundle()
            args.putBoolean(SHOULD_POSTPONE_UI_UPDATES_KEY, shouldPostponeUiUpdates)
            fragment.arguments = args
            return fragment
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEqualizerRdBinding =
        FragmentEqualizerRdBinding::inflate
    override var presenter: IEqualizerRDPresenter? = getKoin().get()
    /**
     * Last modal dialog shown; each show method returns early while it is still showing, and
     * hideCurrentDialog dismisses it.
     */
    var activeModalDialog: DialogFragment? = null
    private val chronicler: DeviceChronicler by inject()

    /**
     * Local copy of the presenter's list with missing names filled in; indexes match pager
     * positions, currentSelectedIndex and tab positions.
     */
    private var presets: MutableList<EqualizerUIData> = mutableListOf()

    /**
     * Null before setupViewPager assigns the adapter, so callers use ?. and silently do nothing.
     */
    private fun getPagerAdapter() = (binding.viewPager.adapter as? EQViewPagerAdapter)
    /**
     * Mode last applied by updateViewMode; the success animation pipeline, submitPresetList and
     * onBackPressed read it to decide what is allowed.
     */
    var currentMode = EqualizerViewMode.View
    /**
     * True between onNavigationFragmentSelected and onNavigationFragmentUnSelected; here it is
     * only written to the debug log.
     */
    private var isSelected = false
    /**
     * True only from a DRAGGING to SETTLING transition until SETTLING to IDLE, so page selections
     * caused by setCurrentItem are not sent back to the presenter.
     */
    private var userScrollChange = false
    /**
     * Ensures TabLayoutMediator is attached only once per view; onDestroyView resets it so a
     * recreated view attaches again.
     */
    private var isTabLayoutSetup = false
    /**
     * Pager position of the card that marks, name hiding and the name editor act on; -1 until the
     * presenter sends a list or a position.
     */
    private var currentSelectedIndex = -1
    /**
     * -1 means no scroll state has been seen yet, so the first transition never counts as a user
     * swipe.
     */
    private var previousScrollState = -1
    /**
     * Handle of the running success animation pipeline; disposing it runs doOnDispose, which
     * removes the mark from that pipeline's card.
     */
    private var successAnimationDisposable: Disposable? = null

    /**
     * Indices whose loading spinner was started; showLoadingMark adds an entry, and the success
     * playback and removeMark take it out.
     */
    var loadingAnimStartedSet = mutableSetOf<Int>()

    /* first: index of the item playing the success animation,
       second: whether the animation is in progress
    */
    var isSuccessAnimationStarted = Pair(-1, false)
    /**
     * One-shot flags set on selection and on start; submitPresetList asks the adapter for a
     * success mark while either is set and then clears one of them.
     */
    private var showSuccessMarkOnSelected = false
    private var showSuccessMarkOnStarted = false

    /**
     * Set by showSmartEQFeature; updateViewMode changes the adaptive EQ group only when this is
     * true, so an unsupported device keeps it hidden.
     */
    private var isSmartEqSupported = false
    /**
     * Set on touch-up so the checked-change listener can tell a user toggle from the programmatic
     * isChecked writes in enableSmartEQ.
     */
    private var smartEqUserChanged = false
    /**
     * Position last sent to the presenter; it blocks a repeated onPresetSelected and a repeated
     * performance trace for the same preset.
     */
    private var selectedPresetPosition = -1

    /**
     * With no arguments nothing is forwarded; with arguments but no key, false is sent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getBoolean(SHOULD_POSTPONE_UI_UPDATES_KEY, false)?.let {
            presenter?.shouldPostponeUiUpdates(it)
        }
    }

    /**
     * The tab layout is not attached here; submitPresetList attaches it after the first list
     * arrives, so the tabs match real pages.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewPager()
    }

    override fun onStart() {
        super.onStart()
        // Makes the next submitted list ask for a success mark on the selected card after the
        // fragment becomes visible.
        showSuccessMarkOnStarted = true
    }

    private fun setupView() {
        // Title-cases only the first character of the Save label, leaving the rest of the resource
        // text unchanged.
        binding.tvSave.text = binding.tvSave.text.toString().replaceFirstChar { it.titlecase() }
        binding.tvDelete.setOnClickListener {
            // The keyboard is closed before each footer action so it does not cover any dialog the
            // presenter may open.
            InputHelper.hideSoftKeyboard(binding.etNameEditor)
            presenter?.onDeleteClicked()
        }
        binding.tvSave.setOnClickListener {
            InputHelper.hideSoftKeyboard(binding.etNameEditor)
            presenter?.onSaveClicked(requireContext())
        }
        binding.tvCancel.setOnClickListener {
            InputHelper.hideSoftKeyboard(binding.etNameEditor)
            presenter?.onCancelClicked()
        }
        binding.tvEdit.setOnClickListener {
            presenter?.onEditClicked()
        }
        binding.ivPresetList.setOnClickListener {
            presenter?.onPresetListClicked()
        }
        // Acts only on user toggles. It sends the requested state to the presenter, then flips the
        // switch back so it keeps showing the old state until the presenter calls enableSmartEQ.
        // The write back re-enters this listener with smartEqUserChanged already false, so it
        // stops there. Example: switch off, user taps, isChecked becomes true, the presenter
        // receives true, and the switch returns to off.
        binding.toggleAdaptive.setOnCheckedChangeListener { _, isChecked ->
            if (smartEqUserChanged) {
                smartEqUserChanged = false
                presenter?.onSmartEQToggled(isChecked)
                binding.toggleAdaptive.isChecked = !binding.toggleAdaptive.isChecked
            }
        }
        // Returns false so the switch still handles the touch and toggles itself; the flag only
        // marks that the coming change came from a finger.
        binding.toggleAdaptive.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                smartEqUserChanged = true
            }
            return@setOnTouchListener false
        }

        binding.etNameEditor.run {
            // Adds AllCaps to the existing filters instead of replacing them, so typed names
            // become uppercase, like the text that updateViewMode and showNewPresetName set.
            val filterArray = filters.toMutableList()
            val uppercaseFilter = InputFilter.AllCaps()
            filterArray.add(uppercaseFilter)
            filters = filterArray.toTypedArray()

            // On Done, saves only a non-empty name that differs from the selected preset's stored
            // name; for example, an unchanged "ROCK" does nothing. It returns true either way, so
            // the action counts as handled.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val newName = binding.etNameEditor.text.toString()
                    val currentProfileName = presets[currentSelectedIndex].name

                    if (newName.isNotEmpty() && currentProfileName != newName) {
                        InputHelper.hideSoftKeyboard(binding.etNameEditor)
                        presenter?.onSaveClicked(requireContext())
                    }
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }

            addTextChangedListener(object : TextWatcher {
                // Every change is reported, including the setText calls from updateViewMode and
                // showNewPresetName, so the presenter also sees programmatic names.
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        presenter?.onPresetNameChanged(it.toString())
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
    }

    /**
     * onPageSelected fires while the pager is settling, after the drag has set userScrollChange,
     * so only finger swipes reach handleSelectedPreset. The trace starts only when the position
     * differs from the last selected preset.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (userScrollChange) {
                if (selectedPresetPosition != position)
                    PerformanceManager.startEqPresetSetTrace(chronicler.activeDeviceRecord?.type?.name)
                handleSelectedPreset(position)
            }
        }

        // Tracks drag transitions. Example: a swipe from card 0 to card 1 goes DRAGGING, SETTLING
        // (flag set), page 1 selected and handled, IDLE (flag cleared). A drag that springs back
        // straight to IDLE leaves the flag unchanged.
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            when {
                previousScrollState == ViewPager2.SCROLL_STATE_DRAGGING
                        && state == ViewPager2.SCROLL_STATE_SETTLING -> {
                    userScrollChange = true
                }
                previousScrollState == ViewPager2.SCROLL_STATE_SETTLING
                        && state == ViewPager2.SCROLL_STATE_IDLE -> {
                    userScrollChange = false
                }
            }
            previousScrollState = state
        }
    }

    /**
     * Skips the tab already shown and any position beyond the list. The programmatic select in
     * submitPresetList targets currentSelectedIndex, so it is skipped too.
     */
    private val tabSelectionListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {}
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.position?.let {
                if (it != currentSelectedIndex && it < presets.size) {
                    handleSelectedPreset(it)
                }
            }
        }
    }

    /**
     * Tapping a card's name tells the presenter first, then focuses the editor and forces the
     * keyboard open.
     */
    private val presetNameClickListener = View.OnClickListener {
        presenter?.onPresetNameClicked()
        binding.etNameEditor.requestFocus()
        InputHelper.forceShowSoftKeyboard(binding.etNameEditor)
    }

    /**
     * Band drags reach the presenter continuously through onBandsUpdated and once more through
     * onBandsUpdatingFinished when the drag ends.
     */
    private fun setupViewPager() {
        binding.viewPager.adapter = EQViewPagerAdapter(maxValue = 128, labelMaxValue = 30, eqListener =
            object : EqualizerRDView.IEQListener {
                override fun onEQbandsChanged(
                    bass: Int,
                    midBass: Int,
                    mid: Int,
                    midTreble: Int,
                    treble: Int,
                ) {
                    presenter?.onBandsUpdated(bass, midBass, mid, midTreble, treble)
                }

                override fun onFinishBandsChanging() {
                    presenter?.onBandsUpdatingFinished()
                }
            })

        // The page callback registered here is removed in onDestroyView, so a recreated view does
        // not keep two callbacks.
        getPagerAdapter()?.nameClickListener = presetNameClickListener
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * The empty configure lambda creates one tab per page without text; the selection listener is
     * added after attach, so it sees only later selections.
     */
    private fun setupTabLayout() {
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }.attach()
        binding.tabLayout.addOnTabSelectedListener(tabSelectionListener)
        isTabLayoutSetup = true
    }

    /**
     * Writes only on change to avoid redundant assignments when the presenter repeats a call.
     */
    override fun enablePagerSwiping(enable: Boolean) {
        if (binding.viewPager.isUserInputEnabled != enable) {
            binding.viewPager.isUserInputEnabled = enable
        }
    }

    /**
     * Jumps without animation and with no drag, so pageChangeCallback does not echo the move back
     * to the presenter.
     */
    override fun showCurrentPreset(position: Int) {
        if (binding.viewPager.currentItem != position)
            binding.viewPager.setCurrentItem(position, false)

        currentSelectedIndex = position
    }

    /**
     * selectedIndex must be a valid index into presets, because it is read right away for the log.
     * Inside run, presets is the parameter, while this.presets is the field being refilled.
     * Entries with a null name get one from setting.getProfileName, so later name!! reads in this
     * fragment find a value.
     */
    override fun setPresetList(
        presets: List<EqualizerUIData>,
        selectedIndex: Int,
        firstTime: Boolean,
    ) {
        val presetSettings = presets.map { it.setting }
        val selectedPreset = presets[selectedIndex]
        val isFragmentSelected = isSelected
        Timber.d("Update list: $presetSettings, index: $selectedIndex, $selectedPreset, firstTime: $firstTime, isFragmentSelected: $isFragmentSelected")

        this.presets.run {
            clear()
            val updatedPresetList = presets.map {
                if (it.name == null) {
                    val presetName = it.setting.getProfileName(requireContext())
                    return@map EqualizerUIData(presetName, it.setting, it.profile)
                }
                return@map it
            }
            addAll(updatedPresetList)
        }

        // Both indexes move together, so a later swipe or tab to this same position is treated as
        // no change.
        currentSelectedIndex = selectedIndex
        selectedPresetPosition = selectedIndex
        // Keeps every card attached, which getCurrentPagerItemView needs because it looks cards up
        // by child index.
        binding.viewPager.offscreenPageLimit = presets.size
        submitPresetList(firstTime, selectedIndex)
    }

    /**
     * Rebinds one card through the adapter so it redraws from its current data.
     */
    override fun invalidatePreset(index: Int) {
        getPagerAdapter()?.notifyItemChanged(index)
    }

    /**
     * Does nothing if the mode is unchanged; otherwise it recomputes every control from the new
     * mode and stores the mode last, so checks such as the keyboard rule still see the previous
     * mode. Example View to EditName: marks removed, footer hidden, editor shown with the
     * uppercase name, cursor at end, keyboard after 100 ms, Cancel and Save shown, customize
     * title, selected card's name hidden.
     */
    override fun updateViewMode(viewMode: EqualizerViewMode) {
        Timber.d("Update view: $viewMode, " +
                "current: $currentMode, " +
                "currentSelectedIndex: $currentSelectedIndex")

        if (currentMode != viewMode) {
            if (viewMode == EqualizerViewMode.EditName
                || viewMode == EqualizerViewMode.Create
                || viewMode == EqualizerViewMode.EditValues
                || viewMode == EqualizerViewMode.EditNameAndValues
                || viewMode == EqualizerViewMode.EditOneCustom
                || viewMode == EqualizerViewMode.CreateOneCustom
            ) {
                // Entering any edit or create mode clears the spinner, error and success marks
                // from the selected card.
                removeMark()
            }

            val showFooter = (viewMode == EqualizerViewMode.View
                    || viewMode == EqualizerViewMode.ViewCustom
                    || viewMode == EqualizerViewMode.ViewOneCustom)

            binding.groupBottom.visibility = if (showFooter) View.VISIBLE else View.GONE
            // The adaptive group follows the footer only on supported devices, so unsupported ones
            // never show it.
            if (isSmartEqSupported) {
                binding.groupAdaptiveEq.visibility = if (showFooter) View.VISIBLE else View.GONE
            }

            binding.etNameEditor.run {
                visibility = if (viewMode == EqualizerViewMode.Create
                    || viewMode == EqualizerViewMode.EditName
                    || viewMode == EqualizerViewMode.EditNameAndValues)
                    View.VISIBLE
                else View.GONE

                // The editor is prefilled only when renaming an existing preset; otherwise it is
                // cleared. Both cases trigger the TextWatcher and notify the presenter.
                setText(if (
                    (viewMode == EqualizerViewMode.EditName ||
                            viewMode == EqualizerViewMode.EditNameAndValues) &&
                    currentSelectedIndex != -1
                ) {
                    // Depends on setPresetList having filled null names.
                    presets[currentSelectedIndex].name!!
                        .uppercase(Locale.ROOT)
                } else {
                    ""
                })
            }

            // The keyboard opens for EditName always, and for Create only when arriving from an
            // edit mode; EditNameAndValues never opens it automatically.
            val needShowSoftKeyboard = viewMode == EqualizerViewMode.EditName
                    || (viewMode == EqualizerViewMode.Create && !currentMode.isViewMode())
            if (needShowSoftKeyboard) {
                binding.etNameEditor.safePostDelayed(this, 100) {
                    binding.etNameEditor.requestFocus()
                    InputHelper.showSoftKeyboard(binding.etNameEditor)
                }
            }

            if (viewMode == EqualizerViewMode.EditName || viewMode == EqualizerViewMode.EditNameAndValues) {
                // Puts the cursor after the prefilled name.
                binding.etNameEditor.setSelection(binding.etNameEditor.text.length)
            }

            binding.tvDelete.visibility =
                if (viewMode == EqualizerViewMode.ViewCustom ||
                    viewMode == EqualizerViewMode.ViewOneCustom
                ) View.VISIBLE else View.GONE

            binding.tvEdit.visibility =
                if (viewMode == EqualizerViewMode.ViewCustom) View.VISIBLE else View.GONE

            binding.tvCancel.visibility = if (viewMode == EqualizerViewMode.EditValues
                || viewMode == EqualizerViewMode.Create
                || viewMode == EqualizerViewMode.EditName
                || viewMode == EqualizerViewMode.EditNameAndValues
                || viewMode == EqualizerViewMode.EditOneCustom
                || viewMode == EqualizerViewMode.CreateOneCustom
            ) View.VISIBLE else View.GONE

            // Save is shown in ViewOneCustom as well, but disabled just below; enableSaveButton
            // ignores hidden buttons, so visibility must be set first.
            binding.tvSave.visibility = if (viewMode == EqualizerViewMode.EditValues
                || viewMode == EqualizerViewMode.Create
                || viewMode == EqualizerViewMode.EditName
                || viewMode == EqualizerViewMode.EditNameAndValues
                || viewMode == EqualizerViewMode.EditOneCustom
                || viewMode == EqualizerViewMode.CreateOneCustom
                || viewMode == EqualizerViewMode.ViewOneCustom
            ) View.VISIBLE else View.GONE

            // disable Save button
            if (viewMode == EqualizerViewMode.ViewOneCustom) {
                enableSaveButton(false)
            }

            binding.tvTitle.text = if (viewMode == EqualizerViewMode.EditValues
                || viewMode == EqualizerViewMode.Create
                || viewMode == EqualizerViewMode.EditName
                || viewMode == EqualizerViewMode.EditNameAndValues
                || viewMode == EqualizerViewMode.EditOneCustom
                || viewMode == EqualizerViewMode.CreateOneCustom
            ) {
                requireContext().getString(R.string.mc_eq_customize)
            } else {
                requireContext().getString(R.string.eq_title)
            }

            // Hide the preset name of the selected card while creating or renaming
            if ((viewMode == EqualizerViewMode.Create
                        || viewMode == EqualizerViewMode.EditName
                        || viewMode == EqualizerViewMode.EditNameAndValues
                        || viewMode == EqualizerViewMode.CreateOneCustom
                        || viewMode == EqualizerViewMode.EditOneCustom) &&
                currentSelectedIndex != -1
            ) {
                // The adapter flag keeps the name hidden on the selected card when it is rebound
                // later; showPresetName hides it on the card that is attached now.
                getPagerAdapter()?.isSelectedNameVisible = false
                showPresetName(false, currentSelectedIndex)
            }

            binding.tvNameCustom.visibility = if (
                viewMode == EqualizerViewMode.CreateOneCustom ||
                viewMode == EqualizerViewMode.EditOneCustom
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Show the preset names on all cards again
            if (viewMode == EqualizerViewMode.ViewCustom
                || viewMode == EqualizerViewMode.View
                || viewMode == EqualizerViewMode.EditValues
                || viewMode == EqualizerViewMode.ViewOneCustom
            ) {
                // Back in view modes or EditValues, names return on every card and the custom name
                // label is hidden, overriding the value set just above.
                getPagerAdapter()?.isSelectedNameVisible = true
                binding.tvNameCustom.visibility = View.GONE
                getPagerAdapter()!!.run {
                    repeat(itemCount) {
                        showPresetName(true, it)
                    }
                }
            }

            // Stored only after all checks above have compared against the old mode.
            currentMode = viewMode
        }
    }

    /**
     * After 20 ms, draws the given band values on the card at devicePresetIndex and reports them
     * to the presenter as if the user had dragged them, followed by the finishing call. If that
     * card is not attached, nothing is drawn or reported.
     */
    override fun showUnknownPreset(
        customProfile: EQProfile,
        devicePresetIndex: Int,
    ) {
        binding.viewPager.safePostDelayed(this, 20) {
            val itemView = getCurrentPagerItemView(devicePresetIndex) ?: return@safePostDelayed

            itemView.findViewById<EqualizerRDView>(R.id.view_equalizer)
                .setEQBands(
                    customProfile.bass,
                    customProfile.midBass,
                    customProfile.mid,
                    customProfile.midTreble,
                    customProfile.treble)

            presenter?.onBandsUpdated(customProfile.bass,
                customProfile.midBass,
                customProfile.mid,
                customProfile.midTreble,
                customProfile.treble)
            presenter?.onBandsUpdatingFinished()
        }
    }

    /**
     * Uppercased to match the AllCaps filter; the cursor is placed at the length of the given
     * name.
     */
    override fun showNewPresetName(name: String) {
        binding.etNameEditor.setText(name.uppercase(Locale.ROOT))
        binding.etNameEditor.setSelection(name.length)
    }

    /**
     * A hidden Save button is left unchanged, so callers must make it visible first.
     */
    override fun enableSaveButton(enabled: Boolean) {
        if (binding.tvSave.visibility == View.VISIBLE) {
            binding.tvSave.isEnabled = enabled
        }
    }

    /**
     * Rebinds every card so each one picks up the new device type.
     */
    override fun setDeviceType(deviceType: DeviceType) {
        getPagerAdapter()?.deviceType = deviceType
        getPagerAdapter()?.notifyDataSetChanged()
    }

    override fun setCustomEqEnabled(enabled: Boolean) {
        getPagerAdapter()?.customEqEnabled = enabled
        getPagerAdapter()?.notifyDataSetChanged()
    }

    /**
     * Also records support so that later updateViewMode calls respect it.
     */
    override fun showSmartEQFeature(show: Boolean) {
        binding.groupAdaptiveEq.visibility = if (show) View.VISIBLE else View.GONE
        isSmartEqSupported = show
    }

    /**
     * Setting isChecked fires the checked-change listener, but without a preceding touch-up
     * smartEqUserChanged is false, so nothing is sent back to the presenter.
     */
    override fun enableSmartEQ(enable: Boolean) {
        binding.toggleAdaptive.isChecked = enable
        binding.tvAdaptiveDescription.text = if (enable) {
            requireContext().getString(R.string.mc_eq_adaptive_toggle_enabled_message)
        } else {
            requireContext().getString(R.string.mc_eq_adaptive_toggle_disabled_message)
        }
    }

    /**
     * When party mode ends, smart EQ is turned on through the presenter; when it starts, only the
     * switch and its description are set to off locally.
     */
    override fun onPartyUpStatusChanged(isPartyUpEnd: Boolean) {
        // When PU stop then turn on SmartEQ automatically and vice versa
        if (isPartyUpEnd) presenter?.onSmartEQToggled(true)
        else enableSmartEQ(false)
    }

    /**
     * After 60 ms, the success pipeline is disposed before the error mark is shown, because its
     * doOnDispose runs removeMark, which would otherwise hide the error mark again. The error mark
     * then hides itself after MARK_VISIBLE_TIME.
     */
    override fun showErrorMark() {
        binding.viewPager.safePostDelayed(this, 60) {
            val itemView = getCurrentPagerItemView(currentSelectedIndex) ?: return@safePostDelayed

            // Make sure the success animation doesn't play (if any).
            successAnimationDisposable?.dispose()

            itemView.findViewById<View>(R.id.lottie_mark)?.visibility = View.INVISIBLE
            itemView.findViewById<View>(R.id.error_mark)?.visibility = View.VISIBLE

            // Hide error mark after a while.
            binding.viewPager.safePostDelayed(this, MARK_VISIBLE_TIME) {
                itemView.findViewById<View>(R.id.error_mark)?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * After 50 ms, the index is recorded even if the card is not attached; otherwise the error
     * mark is hidden and the spinner loops until the success check or removeMark replaces it.
     */
    override fun showLoadingMark() {
        binding.viewPager.safePostDelayed(this, 50) {
            loadingAnimStartedSet.add(currentSelectedIndex)

            val itemView = getCurrentPagerItemView(currentSelectedIndex)
                    ?: return@safePostDelayed
            itemView.findViewById<View>(R.id.error_mark)?.visibility = View.INVISIBLE

            itemView.findViewById<LottieAnimationView>(R.id.lottie_mark)?.apply {
                setAnimation(LOTTIE_ANIMATION_LOADING)
                repeatCount = LottieDrawable.INFINITE
                playAnimation()
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Skipped only when loading is requested and the success animation is already running on the
     * selected card. Example: selection 2 with (2, true): withLoading true is ignored, false
     * restarts the animation; selection 3 with (2, true) always restarts it.
     */
    override fun showSuccessMark(withLoading: Boolean) {
        if (!withLoading
            || isSuccessAnimationStarted.first != currentSelectedIndex
            || isSuccessAnimationStarted.second != true
        ) {
            // Stop previous animation if started. Example: when user select the previous preset before this animation has finished.
            successAnimationDisposable?.dispose()

            // Captures the index so the whole pipeline targets the card selected at call time,
            // even if the selection changes during the delays.
            val indexToRemove = currentSelectedIndex
            val itemView = getCurrentPagerItemView(indexToRemove) ?: return

            itemView.findViewById<View>(R.id.error_mark)?.visibility = View.INVISIBLE

            val lottieAnim = itemView.findViewById<LottieAnimationView>(R.id.lottie_mark)
                    ?: return

            // Waits 60 ms off the main thread, drops the run in edit modes, waits again, then
            // plays the check on the main thread. Example: withLoading true in View mode, so the
            // check appears about 1060 ms after the call.
            val playAnimDisposable = Single.just(lottieAnim)
                .delay(60, TimeUnit.MILLISECONDS)
                .map {
                    // Delay before the success animation; negative when it must not play
                    if (currentMode == EqualizerViewMode.EditNameAndValues
                        || currentMode == EqualizerViewMode.EditValues
                        || currentMode == EqualizerViewMode.EditOneCustom
                        || currentMode == EqualizerViewMode.CreateOneCustom
                        || currentMode == EqualizerViewMode.EditName
                        || currentMode == EqualizerViewMode.Create) {
                        // Filtered out below, so the Maybe completes empty: no animation plays and
                        // the flag is not reset.
                        return@map -1L
                    }
                    // Marked before the second wait so that a repeated call with loading during
                    // the wait is caught by the guard above.
                    isSuccessAnimationStarted = Pair(indexToRemove, true)
                    // With loading, the spinner stays visible for LOADING_ANIMATION_DURATION
                    // before the check replaces it; without loading, the check plays at once.
                    return@map if (withLoading) LOADING_ANIMATION_DURATION else 0L
                }
                .filter { it >= 0L }
                .concatMap { delay ->
                    Maybe.timer(delay, TimeUnit.MILLISECONDS)
                        .map { indexToRemove }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { id ->
                    getCurrentPagerItemView(id)?.findViewById<LottieAnimationView>(
                        R.id.lottie_mark
                    )?.let { lottieView ->
                        loadingAnimStartedSet.remove(id)
                        // Play the animation only in the view modes
                        if (currentMode == EqualizerViewMode.View
                            || currentMode == EqualizerViewMode.ViewCustom
                            || currentMode == EqualizerViewMode.ViewOneCustom
                        ) {
                            // The check replaces the spinner in the same Lottie view, and
                            // repeatCount 0 plays it once. A mode change during the wait leaves
                            // the view untouched.
                            lottieView.setAnimation(LOTTIE_ANIMATION_SUCCESS)
                            lottieView.repeatCount = 0
                            lottieView.playAnimation()
                            lottieView.visibility = View.VISIBLE
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose {
                    // Runs only on disposal (a new success call, an error mark, leaving the
                    // screen, view destruction), not on normal completion, and clears the mark on
                    // the captured card.
                    removeMark(indexToRemove)
                }

            // The success consumer runs only when the pipeline emits, which clears the running
            // flag for that index.
            successAnimationDisposable =
                playAnimDisposable.subscribe { isSuccessAnimationStarted = Pair(indexToRemove, false) }
        }
    }

    /**
     * False only while the success animation runs on the selected card.
     */
    fun shouldPlaySuccessAnimWithDelay(): Boolean {
        return isSuccessAnimationStarted.second != true ||
                isSuccessAnimationStarted.first != currentSelectedIndex
    }

    private fun removeMark() {
        removeMark(currentSelectedIndex)
    }

    /**
     * The loading entry is cleared even when the card is not attached, so the set does not keep
     * stale indices.
     */
    private fun removeMark(itemIndex: Int) {
        loadingAnimStartedSet.remove(itemIndex)

        val itemView = getCurrentPagerItemView(itemIndex)
                ?: return

        itemView.findViewById<View>(R.id.error_mark)?.visibility = View.INVISIBLE

        val lottieAnim = itemView.findViewById<LottieAnimationView>(R.id.lottie_mark)
                ?: return

        lottieAnim.cancelAnimation()
        lottieAnim.visibility = View.INVISIBLE
    }

    /**
     * The positive button ends party mode through the presenter and shows smart EQ on locally;
     * cancel dismisses the dialog; tapping outside cannot close it.
     */
    override fun showPartyUpDialog() {
        if (activeModalDialog?.isShowing() == true) {
            return
        }

        val dialog = getContext()?.yesNoAlert {
            titleId = R.string.mc_eq_adaptive_disabled_by_pu_title
            messageId = R.string.mc_eq_adaptive_disabled_by_pu_message
            positive(isSelected = true) {
                presenter?.onEndPartyUpClicked()
                enableSmartEQ(true)
            }
            neutral(R.string.general_cancel) {
                hideCurrentDialog()
            }
            cancellable = false
        }

        dialog?.show(childFragmentManager, PARTY_UP_WARNING_DIALOG_TAG)
        // Stored so later show calls are blocked while this dialog is visible.
        activeModalDialog = dialog
    }

    /**
     * Flags are set before super so that a list arriving during selection already requests the
     * success mark.
     */
    override fun onNavigationFragmentSelected() {
        isSelected = true
        showSuccessMarkOnSelected = true
        super.onNavigationFragmentSelected()
        presenter?.onViewSelected()
        (requireActivity() as? MainActivity)?.showToolbar(false)
    }

    /**
     * Disposing the success pipeline also removes its mark, so the card is clean when the user
     * returns.
     */
    override fun onNavigationFragmentUnSelected() {
        super.onNavigationFragmentUnSelected()
        isSelected = false
        presenter?.onViewUnselected()
        (requireActivity() as? MainActivity)?.showToolbar(true)
        successAnimationDisposable?.dispose()

        InputHelper.hideSoftKeyboard(binding.etNameEditor)
        if (presenter?.shouldRequestInAppReview() == true) {
            (activity as? IMainView)?.requestInAppReview()
        }
    }

    /**
     * The allowing-state-loss variant also works after the host state has been saved.
     */
    override fun hideCurrentDialog() {
        activeModalDialog?.dismissAllowingStateLoss()
    }

    /**
     * Shows at most one list dialog, found by tag. Picking a different preset starts the trace and
     * the selection; picking the current one closes the list. Hiding removes the dialog with a
     * plain commit.
     */
    override fun showPresetsListDialog(show: Boolean) {
        if (show) {
            if (childFragmentManager.fragments.count { it.tag == MCEqModesDialogFragment.TAG } > 0) {
                return
            }

            val dialog = MCEqModesDialogFragment.newInstance(
                presets.map { it.name!! }) { position: Int ->
                if (selectedPresetPosition != position) {
                    PerformanceManager.startEqPresetSetTrace(chronicler.activeDeviceRecord?.type?.name)
                    handleSelectedPreset(position)
                } else {
                    showPresetsListDialog(false) // Dismiss dialog
                }
            }

            dialog.show(childFragmentManager, MCEqModesDialogFragment.TAG)
        } else {
            childFragmentManager.findFragmentByTag(MCEqModesDialogFragment.TAG)?.let {
                childFragmentManager.beginTransaction().remove(it).commit()
            }
        }
    }

    /**
     * Opening this dialog hides the keyboard. The message differs for rename-with-overwrite and
     * for a new custom name. Each dialog of this kind re-enables pager swiping when it is
     * destroyed, however it was closed.
     */
    override fun showCustomNameExistsDialog(name: String, withOverwrite: Boolean) {
        if (activeModalDialog?.isShowing() == true) {
            return
        }

        InputHelper.hideSoftKeyboard(binding.etNameEditor)

        val dialog = getContext()?.yesNoAlert {
            titleId = R.string.mc_eq_name_exists_dialog_header
            message = if (withOverwrite) {
                getString(R.string.mc_eq_editing_name_exists_dialog_message, name)
            } else {
                getString(R.string.mc_eq_custom_name_exists_dialog_message, name)
            }
            cancellable = true
            positive(R.string.general_ok, true, CustomNameExistsOkListener(this@EqualizerRDFragment))
            onCanceledOnTouchOutside = CustomNameExistsCanceledListener(this@EqualizerRDFragment)
            onDestroy = {
                enablePagerSwiping(true)
            }
        }

        dialog?.show(childFragmentManager,
            CUSTOM_NAME_EXISTS_DIALOG)
        activeModalDialog = dialog
    }

    /**
     * Has a single OK action, wired to negative, with its own listener for tapping outside.
     */
    override fun showDefaultNameExistsDialog() {
        if (activeModalDialog?.isShowing() == true) {
            return
        }

        InputHelper.hideSoftKeyboard(binding.etNameEditor)
        val dialog = getContext()?.yesNoAlert {
            titleId = R.string.mc_eq_name_exists_dialog_header
            message = getString(R.string.mc_eq_default_name_exists_dialog_message)
            cancellable = true
            negative(R.string.general_ok, true, DefaultNameExistsDismissListener(this@EqualizerRDFragment))
            onCanceledOnTouchOutside = DefaultNameExistsCanceledListener(this@EqualizerRDFragment)
            onDestroy = {
                enablePagerSwiping(true)
            }
        }

        dialog?.show(childFragmentManager, DEFAULT_NAME_EXISTS_DIALOG)
        activeModalDialog = dialog
    }

    /**
     * Three choices: positive carries the save-as-new label, negative the general save label (its
     * listener also gets the name), and neutral cancels; each has its own listener bound to this
     * fragment.
     */
    override fun showSaveAsDialog(name: String) {
        if (activeModalDialog?.isShowing() == true) {
            return
        }

        InputHelper.hideSoftKeyboard(binding.etNameEditor)
        val dialog = getContext()?.yesNoAlert {
            titleId = R.string.mc_eq_save_as_new_dialog_title
            message = getString(R.string.mc_eq_save_as_new_dialog_message, name)
            cancellable = true
            positive(R.string.mc_eq_save_as_new_dialog_negative_button, false, SaveAsNewListener(this@EqualizerRDFragment))
            negative(R.string.general_save, true, SaveAsOverwriteListener(this@EqualizerRDFragment, name))
            neutral(R.string.general_cancel, block = SaveAsDismissListener(this@EqualizerRDFragment))
            onCanceledOnTouchOutside = SaveAsCanceledListener(this@EqualizerRDFragment)
            onDestroy = {
                enablePagerSwiping(true)
            }
        }

        dialog?.show(childFragmentManager, SAVE_PRESET_AS_NEW_DIALOG)
        activeModalDialog = dialog
    }

    /**
     * Title and message both insert the preset name; delete is the positive action and cancel the
     * negative one.
     */
    override fun showDeleteConfirmationDialog(name: String) {
        if (activeModalDialog?.isShowing() == true) {
            return
        }

        val dialog = getContext()?.yesNoAlert {
            title = getString(R.string.mc_eq_delete_preset_dialog_header, name)
            message = getString(R.string.mc_eq_delete_preset_dialog_message, name)
            cancellable = true
            positive(R.string.general_delete, true, DeleteConfirmationListener(this@EqualizerRDFragment, name))
            negative(R.string.general_cancel, false, DeleteConfirmationDismissListener(this@EqualizerRDFragment))
            onCanceledOnTouchOutside = DeleteConfirmationCanceledListener(this@EqualizerRDFragment)
            onDestroy = {
                enablePagerSwiping(true)
            }
        }

        dialog?.show(childFragmentManager, PRESET_DELETE_CONFIRMATION_DIALOG_TAG)
        activeModalDialog = dialog
    }

    /**
     * Unlike the others, this dialog does not set cancellable, so it uses the builder default.
     */
    override fun showProfileExistsDialog(name: String) {
        if (activeModalDialog?.isShowing() == true) {
            return
        }

        val dialog = getContext()?.yesNoAlert {
            title = getString(R.string.mc_eq_profile_exists_dialog_header, name)
            message = getString(R.string.mc_eq_profile_exists_dialog_message, name)
            positive(R.string.general_ok, true, ProfileExistsOkListener(this@EqualizerRDFragment))
            onCanceledOnTouchOutside = ProfileExistsCanceledListener(this@EqualizerRDFragment)
            onDestroy = {
                enablePagerSwiping(true)
            }
        }

        dialog?.show(childFragmentManager, PROFILE_EXISTS_DIALOG_TAG)
        activeModalDialog = dialog
    }


    /**
     * name may be null and is passed as is into the message format.
     */
    override fun showOverwriteOneCustomProfileDialog(name: String?) {
        if (activeModalDialog?.isShowing() == true) {
            return
        }
        val dialog = getContext()?.yesNoAlert {
            title = getString(R.string.one_custom_eq_custom_exist_dialog_title)
            message =
                getString(R.string.one_custom_eq_custom_exist_dialog_message, name)
            positive(R.string.general_ok, true, OverwriteOneCustomProfileListener(this@EqualizerRDFragment))
            negative(R.string.general_cancel, false, OverwriteOneCustomProfileDismissListener(this@EqualizerRDFragment))

            onCanceledOnTouchOutside = OverwriteOneCustomProfileCanceledListener(this@EqualizerRDFragment)
            onDestroy = {
                enablePagerSwiping(true)
            }
        }
        dialog?.show(childFragmentManager, OVERWRITE_ONE_CUSTOM_DIALOG_TAG)
        activeModalDialog = dialog
    }

    override fun showSaveOneCustomProfileDialog() {
        if (activeModalDialog?.isShowing() == true) {
            return
        }
        val dialog = getContext()?.yesNoAlert {
            title = getString(R.string.one_custom_eq_custom_save_dialog_title)
            message = getString(R.string.one_custom_eq_custom_save_dialog_message)
            positive(R.string.general_save, true, SaveOneCustomProfileListener(this@EqualizerRDFragment))
            negative(R.string.general_cancel, false, SaveOneCustomProfileDismissListener(this@EqualizerRDFragment))
            onCanceledOnTouchOutside = SaveOneCustomProfileCanceledListener(this@EqualizerRDFragment)
            onDestroy = {
                enablePagerSwiping(true)
            }
        }
        dialog?.show(childFragmentManager, SAVE_ONE_CUSTOM_DIALOG_TAG)
        activeModalDialog = dialog
    }

    /**
     * Uses the generic custom label where the other delete dialog inserts a preset name.
     */
    override fun showDeleteOneCustomProfileDialog() {
        if (activeModalDialog?.isShowing() == true) {
            return
        }
        val dialog = getContext()?.yesNoAlert {
            title = getString(R.string.mc_eq_delete_preset_dialog_header,
                getString(R.string.eq_custom))
            message = getString(R.string.mc_eq_delete_preset_dialog_message,
                getString(R.string.eq_custom))
            positive(R.string.general_delete, true, DeleteOneCustomProfileListener(this@EqualizerRDFragment))
            negative(R.string.general_cancel, false, DeleteOneCustomProfileDismissListener(this@EqualizerRDFragment))
            onCanceledOnTouchOutside = DeleteOneCustomProfileCanceledListener(this@EqualizerRDFragment)
            onDestroy = {
                enablePagerSwiping(true)
            }
        }
        dialog?.show(childFragmentManager, DELETE_ONE_CUSTOM_DIALOG_TAG)
        activeModalDialog = dialog
    }

    /**
     * The pipeline is disposed while binding still exists, because its doOnDispose reads pager
     * children through binding. The callbacks are then removed and the tab flag reset, so the next
     * view attaches fresh ones.
     */
    override fun onDestroyView() {
        successAnimationDisposable?.dispose()
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        binding.tabLayout.removeOnTabSelectedListener(tabSelectionListener)
        isTabLayoutSetup = false
        super.onDestroyView()
    }

    /**
     * In any non-view mode, back cancels the edit through the presenter and consumes the event; in
     * view modes it is left to the default handling.
     */
    override fun onBackPressed(): Boolean {
        if (!currentMode.isViewMode()) {
            presenter?.onCancelClicked()
            return true
        }
        return false
    }

    /**
     * INVISIBLE keeps the name's space, so the card layout does not shift while the name editor is
     * shown.
     */
    private fun showPresetName(turnOn: Boolean, index: Int) {
        val itemView = getCurrentPagerItemView(index) ?: return
        itemView.findViewById<TextView>(R.id.tv_preset_name).visibility =
            if (turnOn) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The first child of ViewPager2 is its internal RecyclerView. A child index equals the pager
     * position only while all cards are attached from the first one, which offscreenPageLimit in
     * setPresetList provides; an index out of range returns null.
     */
    private fun getCurrentPagerItemView(index: Int): View? {
        val recyclerView = binding.viewPager.getChildAt(0) as? ViewGroup
        return recyclerView?.getChildAt(index)
    }

    /**
     * The adapter is asked for a success mark only in view modes when a one-shot flag is set. If
     * both flags are set, this call clears only the start flag, and the next submission clears the
     * selection flag.
     */
    private fun submitPresetList(firstTime: Boolean, selectedIndex: Int) {
        getPagerAdapter()?.submitList(
            presets,
            firstTime,
            selectedIndex,
            (showSuccessMarkOnSelected || showSuccessMarkOnStarted)
                    && (currentMode == EqualizerViewMode.View
                    || currentMode == EqualizerViewMode.ViewCustom
                    || currentMode == EqualizerViewMode.ViewOneCustom)
        )

        if (!showSuccessMarkOnStarted) {
            showSuccessMarkOnSelected = false
        } else {
            showSuccessMarkOnStarted = false
        }

        // After 20 ms the pager jumps to the selection, the tabs are attached once, and the
        // matching tab is selected; that tab equals currentSelectedIndex, so the tab listener
        // ignores it.
        binding.viewPager.safePostDelayed(this, 20) {
            binding.viewPager.setCurrentItem(selectedIndex, false)

            if (!isTabLayoutSetup) {
                setupTabLayout()
            }

            binding.tabLayout.getTabAt(selectedIndex)?.select()
        }
    }

    /**
     * Swipes, tabs and list picks are ignored while editing. The position is stored before the
     * presenter is called, so a re-entrant selection of the same position is dropped.
     */
    private fun handleSelectedPreset(position: Int) {
        if (currentMode.isViewMode() && selectedPresetPosition != position) {
            selectedPresetPosition = position
            presenter?.onPresetSelected(position)
        }
    }

}
