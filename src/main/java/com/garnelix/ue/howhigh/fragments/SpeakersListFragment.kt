/*
 * Shows the known speakers in a RecyclerView driven by SpeakerListAdapter, with swipe-to-delete
 * through ItemTouchHelper and an options menu holding help and an optional shop entry. The
 * presenter supplies the initial list and later pushes changes through the ISpeakersListView
 * methods, which forward to the adapter; user actions go back to the presenter, and moves to a
 * speaker's screens are posted on AppEventBus. The enter transition is postponed in onCreateView
 * and started on the next pre-draw, and while shouldPostponeUiUpdates is set the adapter holds
 * back colour updates until onSharedElementTransitionFinished. Arguments from newInstance carry
 * the last shown speaker's address and that flag.
 */
package com.garnelix.ue.howhigh.fragments

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnelix.ue.boom.core.assetmanager.DeviceImageProvider
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.ISpeakersListPresenter
import com.garnelix.ue.howhigh.contract.ISpeakersListView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakersListFragmentBinding
import com.garnelix.ue.howhigh.databinding.ViewSpeakerListShopRedDotBinding
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplaySpeakerControlsEvent
import com.garnelix.ue.howhigh.events.event.DisplaySpeakerNeedsUpdateEvent
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.manager.SpeakerItem
import com.garnelix.ue.howhigh.model.SpeakerListTransitionData
import com.garnelix.ue.howhigh.ui.SwipeTouchHelper
import com.garnelix.ue.howhigh.ui.adapter.SpeakerListAdapter
import com.garnelix.ue.howhigh.utils.showInfoToast
import org.koin.core.get
import org.koin.core.inject
import timber.log.Timber

/**
 * The list of known speakers: tap one to control it, swipe one away to forget it. The shop and
 * help entries sit in the options menu.
 */
class SpeakersListFragment :
    HowHighFragment<ISpeakersListPresenter, FragmentSpeakersListFragmentBinding>(),
    ISpeakersListView {

    /**
     * Resolved from Koin as soon as the fragment is constructed, unlike the injected providers
     * below, which Koin's inject resolves lazily on first access.
     */
    override var presenter: ISpeakersListPresenter? = get()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSpeakersListFragmentBinding
        get() = FragmentSpeakersListFragmentBinding::inflate

    private val chronicler: DeviceChronicler by inject()
    private val deviceInfoProvider: DeviceInfoProvider by inject()
    private val deviceImageProvider: DeviceImageProvider by inject()

    /**
     * Handed to the adapter only in onViewCreated, so setTransitionDrawable must be called before
     * the view is created to have any effect.
     */
    private var transitionDrawable: Drawable? = null
    /**
     * Set by showShopIcon and read whenever onCreateOptionsMenu rebuilds the menu.
     */
    private var isShopAvailable = false
    private var isShopIndicated = false

    /**
     * Null whenever the list holds no SpeakerListAdapter, so the view methods that go through it
     * then do nothing.
     */
    private val adapter: SpeakerListAdapter?
        get() = binding.speakersListView.adapter as? SpeakerListAdapter

    /**
     * Falls back to an empty string when no argument was given; getSpeakerIndex below then yields
     * a negative index and no scroll happens.
     */
    private val lastShownSpeakerAddress: String
        get() = arguments?.getString(LAST_SHOWN_SPEAKER_ADDRESS_KEY) ?: ""

    private val shouldPostponeUiUpdates: Boolean
        get() = arguments?.getBoolean(SHOULD_POSTPONE_UI_UPDATES_KEY) ?: false

    fun setTransitionDrawable(transitionDrawable: Drawable?) {
        this.transitionDrawable = transitionDrawable
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call the fragment's onCreateOptionsMenu would not be used to build the
        // toolbar menu.
        setHasOptionsMenu(true)
        // The shared elements are named on their rows only after the list is bound.
        postponeEnterTransition()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter learns the postpone flag before getInitList is called for the adapter's
        // first contents.
        presenter?.shouldPostponeUiUpdates(shouldPostponeUiUpdates)

        // The initial list is copied into a mutable list, or starts empty when there is no
        // presenter; the trailing lambda only logs.
        val speakerAdapter = SpeakerListAdapter(
            requireContext(),
            chronicler,
            deviceInfoProvider,
            deviceImageProvider,
            presenter?.getInitList()?.toMutableList() ?: mutableListOf(),
            lastShownSpeakerAddress,
            transitionDrawable,
        ) { Timber.i("UI - Speaker removed from list") }
        // While the transition runs, the row of the speaker just left keeps its picture.
        speakerAdapter.allowSpeakerColorUpdate = !shouldPostponeUiUpdates
        // Marks the row of the speaker just left as the one taking part in the transition.
        speakerAdapter.transitionItemAddress = lastShownSpeakerAddress
        speakerAdapter.selectedListener = object : SpeakerListAdapter.Callback {
            override fun onSpeakerSelected(speaker: SpeakerItem, holder: SpeakerListAdapter.ItemViewHolder) {
                Timber.i("UI - User selected speaker ${speaker.name}")
                // The tapped row carries the shared elements into the controls screen.
                speakerAdapter.transitionItemAddress = speaker.address
                presenter?.onSpeakerClicked(
                    speaker,
                    SpeakerListTransitionData(
                        holder.speakerImage,
                        holder.backgroundView,
                        holder.batteryLayout,
                        holder.nameView,
                        holder.speakerImage.drawable
                    )
                )
            }

            override fun onSpeakerDeleted(speaker: SpeakerItem) {
                Timber.i("UI - User swiped speaker ${speaker.name}")
                presenter?.onSpeakerDeleted(speaker)
            }
        }

        with(binding.speakersListView) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = speakerAdapter
            // The swipe helper is given the trash drawable and the delete-background colour to
            // paint behind a swiped row.
            val touchHelper = ItemTouchHelper(
                SwipeTouchHelper(
                    speakerAdapter,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_trash),
                    ContextCompat.getColor(requireContext(), R.color.speakers_list_delete_background)
                )
            )
            touchHelper.attachToRecyclerView(this)
            speakerAdapter.setTouchHelper(touchHelper)
            // Scrolls to the speaker just left, so its row is on screen for the return transition.
            speakerAdapter.getSpeakerIndex(lastShownSpeakerAddress).takeIf { it >= 0 }?.let {
                scrollToPosition(it)
            }
        }
        (view.parent as? ViewGroup)?.viewTreeObserver?.addOnPreDrawListener(
            object : android.view.ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    (view.parent as? ViewGroup)?.viewTreeObserver?.removeOnPreDrawListener(this)
                    startPostponedEnterTransition()
                    // Returning true lets that frame draw.
                    return true
                }
            }) ?: startPostponedEnterTransition()
    }

    override fun onDestroyView() {
        // Detaching the adapter before the view is torn down lets the RecyclerView release its
        // view holders.
        binding.speakersListView.adapter = null
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        presenter?.onBackPressed(lastShownSpeakerAddress)
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps items from doubling when invalidateOptionsMenu rebuilds the menu.
        menu.clear()
        menu.add(Menu.NONE, R.id.speakersListHelp, Menu.NONE, R.string.bottom_nav_help)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        if (isShopAvailable) {
            val shopBinding = ViewSpeakerListShopRedDotBinding.inflate(layoutInflater)
            // The red dot shows only when showShopIcon was called with withIndication set.
            shopBinding.dot.visibility = if (isShopIndicated) View.VISIBLE else View.GONE
            // The shop item uses a custom action view, and taps on an action view reach its own
            // click listener rather than onOptionsItemSelected, so the presenter is called here.
            shopBinding.root.setOnClickListener {
                Timber.i("UI - User pressed shop")
                presenter?.onShopClicked()
            }
            menu.add(Menu.NONE, R.id.speakersListShop, Menu.NONE, R.string.speakers_list_shop).apply {
                actionView = shopBinding.root
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.speakersListHelp -> {
            Timber.i("UI - User pressed get help")
            presenter?.onGetHelpPressed()
            true
        }

        R.id.speakersListShop -> {
            presenter?.onShopClicked()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    override fun showOrUpdateSpeaker(item: SpeakerItem) {
        adapter?.setOrUpdateSpeaker(item)
    }

    override fun removeSpeaker(item: SpeakerItem) {
        adapter?.removeSpeaker(item)
    }

    override fun setActiveAudioSpeaker(mac: String) {
        adapter?.setActiveSpeaker(mac)
    }

    override fun showNotImplementedToast() {
        showInfoToast(R.string.speakers_list_not_implemented)
    }

    /**
     * Both dialogs are shown on the child fragment manager under the same DELETE_DIALOG_TAG.
     */
    override fun showDeleteConfirmationDialog(speaker: SpeakerItem) {
        requireContext().yesNoAlert {
            titleId = R.string.speaker_settings_forget_speaker_dialog_title
            messageId = R.string.speaker_settings_forget_speaker_dialog_description
            positive(R.string.speaker_settings_forget_speaker_dialog_action_yes, true) {
                // Only the positive button forgets the speaker; the negative one just closes the
                // dialog.
                presenter?.onSpeakerDeletedConfirmed(speaker)
            }
            negative(R.string.speaker_settings_forget_speaker_dialog_action_no)
        }.show(childFragmentManager, DELETE_DIALOG_TAG)
    }

    override fun showDeleteNotAllowedDialog(speaker: SpeakerItem) {
        requireContext().alert {
            titleId = R.string.speakers_list_delete_not_allowed_title
            message = getString(R.string.speakers_list_delete_not_allowed_message, speaker.name)
            positive(R.string.general_ok)
        }.show(childFragmentManager, DELETE_DIALOG_TAG)
    }

    override fun showShopIcon(isShopAvailable: Boolean, withIndication: Boolean) {
        this.isShopAvailable = isShopAvailable
        this.isShopIndicated = withIndication
        // Invalidating the menu makes onCreateOptionsMenu run again and read the two flags just
        // stored.
        activity?.invalidateOptionsMenu()
    }

    override fun showSpeakerControls(transition: SpeakerListTransitionData) {
        AppEventBus.post(DisplaySpeakerControlsEvent(transition))
    }

    override fun showSpeakerNeedsUpdate(transition: SpeakerListTransitionData) {
        AppEventBus.post(DisplaySpeakerNeedsUpdateEvent(transition))
    }

    override fun onSharedElementTransitionFinished() {
        // Colour updates are turned on and every row is rebound, because updates held back during
        // the transition were not drawn.
        adapter?.let {
            it.allowSpeakerColorUpdate = true
            it.notifyDataSetChanged()
        }
    }

    companion object {
        private const val LAST_SHOWN_SPEAKER_ADDRESS_KEY = "lastShownSpeakerAddressKey"
        private const val SHOULD_POSTPONE_UI_UPDATES_KEY = "shouldPostponeUiUpdatesKey"
        private const val DELETE_DIALOG_TAG = "speakersListDeleteDialog"

        @JvmStatic
        fun newInstance(lastShownSpeakerAddress: String, shouldPostponeUiUpdates: Boolean) =
            SpeakersListFragment().apply {
                arguments = Bundle().apply {
                    putString(LAST_SHOWN_SPEAKER_ADDRESS_KEY, lastShownSpeakerAddress)
                    putBoolean(SHOULD_POSTPONE_UI_UPDATES_KEY, shouldPostponeUiUpdates)
                }
            }
    }
}
