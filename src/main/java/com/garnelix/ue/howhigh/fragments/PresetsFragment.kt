/*
 * Shows the user's presets in a reorderable list and passes each user action to the injected
 * presenter, which answers through the view interface by updating the list, toggling edit mode or
 * showing dialogs. Playback runs through a media browser bound to AudioService. onStart connects
 * it, and its connection callback builds a media controller, registers a playback callback and
 * reports the state with the current media id. onStop, disconnectMediaBrowser and onBackPressed
 * take that chain down and clear its fields so the next start rebuilds it. isEditing, the drag
 * helper, the adapter, the delete button and the options menu must switch together between edit
 * and normal mode.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.ComponentName
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonService
import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.GeneralErrorReport
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.MusicMenuActivity
import com.garnelix.ue.howhigh.audio.AudioService
import com.garnelix.ue.howhigh.contract.IPresetsPresenter
import com.garnelix.ue.howhigh.contract.IPresetsView
import com.garnelix.ue.howhigh.databinding.FragmentPresetsBinding
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.ActionBarNavigationRequestEvent
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.fragments.dialog.AlertDialogFragment
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.helper.isShowing
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.ui.IPresetsCallback
import com.garnelix.ue.howhigh.ui.PresetListTouchHelper
import com.garnelix.ue.howhigh.ui.adapter.PresetsAdapter
import com.garnelix.ue.howhigh.utils.OneTouchUtils
import com.garnelix.ue.howhigh.utils.safeConnect
import com.garnelix.ue.howhigh.utils.toAlert
import org.koin.core.inject
import timber.log.Timber

/**
 * Acts both as the presenter's view and as the adapter's callback, so list events from the adapter
 * land here and are relayed to the presenter.
 */
class PresetsFragment :
    HowHighFragment<IPresetsPresenter, FragmentPresetsBinding>(),
    IPresetsView, IPresetsCallback
{

    private val oneTouchMusic: OneTouchMusic by inject()
    private val amazonService: AmazonService by inject()
    // Built with an empty list when the fragment is constructed; onViewCreated replaces it with an
    // adapter filled from the presenter, and only that later instance is wired to the list and the
    // touch helper.
    private var presetListAdapter: PresetsAdapter = PresetsAdapter(mutableListOf(), oneTouchMusic, amazonService)
    // Assigned in onViewCreated; startEditMod and stopEditMod write its editMode, so they may only
    // run after the view has been created.
    private lateinit var dragHelper: PresetListTouchHelper

    // True between startEditMod and stopEditMod; it picks which single item onCreateOptionsMenu
    // builds and whether onResume restores the title dropdown and up arrow.
    private var isEditing = false
    // These four are filled lazily by connectMediaBrowser and the connection callback, and
    // disconnectMediaBrowser resets all of them to null.
    private var mediaBrowserCompatConnection: MediaBrowserCompat.ConnectionCallback? = null
    private var mediaControllerCallback: MediaControllerCompat.Callback? = null
    private var mediaBrowser: MediaBrowserCompat? = null
    private var mediaController: MediaControllerCompat? = null
    private var recyclerView: RecyclerView? = null
    // Resolved from Koin when the fragment is constructed, not when the view is created.
    override var presenter: IPresetsPresenter? = getKoin().get()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPresetsBinding = { inflater, viewGroup, attachParent ->
        FragmentPresetsBinding.inflate(inflater, viewGroup, attachParent)
    }

    var titleDropDown: RelativeLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requested before inflation so the host calls onCreateOptionsMenu to build the Edit or
        // Done item.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = binding.presetsList
        recyclerView?.setHasFixedSize(true)
        // The presenter supplies the initial list; a null presenter or a null result gives an
        // empty mutable list, which the adapter can still reorder and remove from.
        presetListAdapter = PresetsAdapter(presenter?.initPresetList()?.toMutableList()
                ?: mutableListOf(), oneTouchMusic, amazonService)
        // The adapter is passed as the drag helper's completion contract, so drag and swipe
        // results go back to it; the adapter must implement that contract for this cast to
        // succeed.
        dragHelper = PresetListTouchHelper(requireContext(), presetListAdapter as PresetListTouchHelper.ActionCompletionContract)
        val touchHelper = ItemTouchHelper(dragHelper as ItemTouchHelper.Callback)
        // The adapter holds the same ItemTouchHelper that attachToRecyclerView binds to the list
        // two lines below.
        presetListAdapter.setTouchHelper(touchHelper)
        presetListAdapter.setPresetCallBack(this)
        touchHelper.attachToRecyclerView(recyclerView)
        binding.presetsList.adapter = presetListAdapter
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        AppEventBus.post(ActionBarNavigationRequestEvent(0))
        (activity)?.let { activity ->
            oneTouchMusic.currentMusicService?.service?.let { activity.title = getString(it.nameResUppercase) }
            titleDropDown = activity.findViewById(R.id.title_dropdown)
            titleDropDown?.setOnClickListener { presenter?.onTitleChevronPressed() }
        }
        (activity as MusicMenuActivity).setBackChevronVisibility(false)

        // Returning true for the back key consumes it, so the presenter alone handles it; every
        // other key returns false and passes on.
        view.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    Timber.i("Back Button Pressed")
                    presenter?.onBackPressed()
                    true
                }
                else -> false
            }
        }

        // Delete starts disabled and stays so until the presenter calls enableRemoveBtn.
        enableRemoveBtn(false)

        with(binding) {
            deleteButton.setOnClickListener {
                Timber.i("Delete Pressed")
                presenter?.onDeletePressed()
            }

            explicitFilter.setOnCheckedChangeListener { buttonView, isChecked ->
                if(buttonView.isPressed)
                    presenter?.onExplicitFilterToggled(isChecked)
            }
        }
    }

    override fun showAmazonDeviceConflict(deviceConflict: GeneralErrorReport, playbackEventCollector: String) {
        context?.let {
            // A copy of this dialog that is already showing is dismissed first, so a new report
            // replaces it rather than stacking on top.
            hideAmazonDeviceConflict()
            val dialog = it.alert {
                title = deviceConflict.brief
                message = deviceConflict.explanation

                // Each option becomes a button: action "post" gives a positive button that tells
                // the presenter to continue with the given collector, and any other action gives a
                // negative button with just its label.
                deviceConflict.options.forEach { model ->
                    when (model.action) {
                        "post" -> positive(model.label) {
                            // User selects to override conflict and play here
                            presenter?.onAmazonConflictContinueClicked(playbackEventCollector)
                        }
                        else -> negative(model.label)
                    }
                }
            }
            dialog.show(childFragmentManager, AMAZON_CONFLICT_DIALOG_TAG)
        }
    }

    // Looks the dialog up by its tag in the child fragment manager; if nothing is found, or the
    // fragment is of another type, nothing happens.
    private fun hideAmazonDeviceConflict() {
        (childFragmentManager.findFragmentByTag(AMAZON_CONFLICT_DIALOG_TAG) as? AlertDialogFragment)?.let {
            if (it.isShowing()) {
                it.dismiss()
            }
        }
    }

    override fun showExplicitFilter(show: Boolean) {
        with(binding){
            // GONE rather than INVISIBLE, so the hidden label and switch take up no layout space.
            explicitLabel.visibility = if(show) View.VISIBLE else View.GONE
            explicitFilter.visibility = if(show) View.VISIBLE else View.GONE
        }
    }

    override fun setExplicitFilter(enabled: Boolean) {
        // Setting isChecked from code fires the change listener, but the isPressed check in
        // onViewCreated keeps it from reaching the presenter.
        binding.explicitFilter.isChecked = enabled
    }

    override fun showExplicitHintDialog() {
        context?.let {
            val dialog = it.alert {
                messageId = R.string.one_touch_amazon_explicit_filter_dialog_message
                positive(R.string.general_ok)
            }
            dialog?.show(childFragmentManager, "explicit_hint_dialog")
        }
    }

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

    override fun onAddClicked() {
        presenter?.onAddPresetClick()
    }

    override fun onOpenSourceAppClicked() {
        OneTouchUtils.openMusicApp(oneTouchMusic.currentMusicService)
    }

    override fun onItemClicked(preset: PresetItem) {
        // Only a preset in state None starts playback, and only once a controller exists, that is
        // after the browser has connected; presets already playing or paused are ignored here. The
        // presenter is told before the transport request is sent.
        if (preset.playbackState == PresetItem.PlaybackState.None && mediaController != null) {
            presenter?.onPlayPresetClick(preset.preset.id)
            mediaController!!.transportControls.playFromMediaId(preset.preset.id, null)
        }
    }

    override fun onCheckedCountChanged() {
        presenter?.onPresetsCheckedCountChanged()
    }

    override fun onOrderChanged(presets: List<PresetItem>) {
        presenter?.onPresetsOrderChanged(presets)
    }

    override fun onStart() {
        super.onStart()
        // Connects on every start because onStop disconnects and clears the browser.
        connectMediaBrowser()
    }

    // Each piece is built only when missing. The callbacks come first because the browser is
    // constructed with the connection callback.
    private fun connectMediaBrowser() {
        if (mediaBrowserCompatConnection == null) {
            initMediaBrowserConnectionListener()
        }
        if (mediaControllerCallback == null) {
            initMediaControllerCallback()
        }
        if (mediaBrowser == null) {
            // The activity's launch intent extras are passed as the browser's root hints.
            activity?.let { activity -> mediaBrowser = MediaBrowserCompat(activity, ComponentName(activity, AudioService::class.java), mediaBrowserCompatConnection, activity.intent.extras) }
        }
        // Connects only if the audio service is running, the current music service is logged in
        // and the browser is not yet connected; otherwise the browser exists but stays idle until
        // the next start.
        if (AudioService.isRunning(requireContext()) && oneTouchMusic.currentMusicService?.service?.isLoggedIn == true && mediaBrowser?.isConnected == false) {
            mediaBrowser?.let { it.safeConnect() }
        }

    }

    override fun onResume() {
        super.onResume()
        (activity)?.also { actvt ->
            if (actvt is MusicMenuActivity && !isEditing) {
                actvt.apply {
                    setTitleDropDownVisibility(true)
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                }
            }

        }
    }

    override fun onStop() {
        super.onStop()
        // Disconnecting here clears every media field, so the browser and controller never outlive
        // the started state.
        disconnectMediaBrowser()

        (activity)?.also {
            if (it is MusicMenuActivity) {
                // Hides the activity's title dropdown and back chevron once this screen is no
                // longer visible.
                it.setTitleDropDownVisibility(false)
                it.setBackChevronVisibility(false)
            }
        }
    }

    override fun showAmazonCantPlayPreset(generalErrorReport: GeneralErrorReport?) {
        context?.let {
            hideAmazonCantPlayPreset()
            // A present report builds its own dialog; only a null report falls back to the fixed
            // title and message built here.
            val dialog = generalErrorReport?.toAlert(it) ?: it.alert {
                // default, if for some reason error report is null
                titleId = R.string.one_touch_amazon_unlimited_required_dialog_title
                messageId = R.string.one_touch_amazon_unlimited_required_dialog_message
                positive(R.string.general_ok) { dialogInterface ->
                    dialogInterface.dismiss()
                }
            }
            dialog.show(childFragmentManager, AMAZON_CANT_PLAY_DIALOG_TAG)
        }
    }

    private fun hideAmazonCantPlayPreset() {
        (childFragmentManager.findFragmentByTag(AMAZON_CANT_PLAY_DIALOG_TAG) as? AlertDialogFragment)?.let {
            if (it.isShowing()) {
                it.dismiss()
            }
        }
    }

    // Order matters: the controller callback is unregistered from the fragment's own controller before
    // the fields are cleared, then the browser disconnects. All callback fields are nulled so the
    // next onStart builds fresh ones instead of reusing a stale connection.
    override fun disconnectMediaBrowser() {
        mediaBrowser?.also {
            val controllerCompat = mediaController
            mediaControllerCallback?.also { controller ->
                controllerCompat?.unregisterCallback(controller)
            }
            mediaControllerCallback = null
            mediaController = null
            mediaBrowserCompatConnection = null
            it.disconnect()
        }
        mediaBrowser = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // clear() drops anything built before, so exactly one item exists: Done while editing,
        // otherwise Edit. Edit is enabled only when the presenter answers true, so a null
        // presenter leaves it disabled. The invalidateOptionsMenu calls in the edit methods
        // trigger this rebuild.
        menu.clear()
        if (isEditing) {
            menu.add(0, R.id.done, 0, R.string.general_done)?.also {
                it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
        } else {
            menu.add(0, R.id.edit_query, 0, R.string.menu_edit)?.also {
                it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                it.isEnabled = presenter?.isEditAllowed() == true
            }
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The presenter handles each of the three ids, but the return value is still left to the
        // superclass rather than reporting the item as consumed here.
        when (item.itemId) {
            R.id.done -> {
                Timber.d("UI - Save selected")
                presenter?.onDonePressed()
            }
            R.id.edit_query -> {
                Timber.d("UI - Edit selected")
                presenter?.onEditPressed()
            }
            android.R.id.home -> presenter?.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    // Turns on dragging, adapter editing and the delete button, locks the title dropdown and up
    // arrow, then rebuilds the menu so Done replaces Edit.
    override fun startEditMod() {
        isEditing = true
        dragHelper.editMode = true
        (activity as? MusicMenuActivity)?.apply {
            setTitleDropDownClickable(false)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
        presetListAdapter.isEditable = true
        binding.deleteButton.visibility = View.VISIBLE
        activity?.invalidateOptionsMenu()
    }

    override fun stopEditMod() {
        isEditing = false
        dragHelper.editMode = false

        (activity as? MusicMenuActivity)?.apply {
            setTitleDropDownClickable(true)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        (childFragmentManager.findFragmentByTag("Delete playlists") as? DialogFragment)?.apply {
            this.dismissAllowingStateLoss()
        }
        presetListAdapter.isEditable = false
        binding.deleteButton.visibility = View.GONE
        activity?.invalidateOptionsMenu()
    }

    override fun onItemSelected(preset: PresetItem) {
        Timber.i("UI - User selected item")

        presenter?.onSelectionStarted(preset)
    }

    override fun onItemRemoved(preset: PresetItem) {
        Timber.i("UI - User swiped item")
        presenter?.onPresetRemoved(preset)
        // Rebuilding the menu makes the Edit item ask isEditAllowed again after the list has
        // shrunk.
        activity?.invalidateOptionsMenu()
    }

    override fun updatePresets(presets: List<PresetItem>) {
        Timber.i("UI - Flashing playlists")

        presetListAdapter.updatePresets(presets)
    }

    override fun startPlayingPreset(presetId: String) {
        Timber.i("UI - Start playing playlist")
        presetListAdapter.startPlayingPreset(presetId)
    }

    override fun pausePlayingPreset(presetId: String) {
        Timber.i("UI - Pause playing playlist")
        presetListAdapter.pausePlayingPreset(presetId)
    }

    override fun stopPlayingPresets() {
        Timber.i("UI - Stop playing playlists")
        presetListAdapter.stopPlayingPresets()
    }

    override fun removeElements(elements: List<PresetItem>) {
        Timber.i("UI - Remove " + elements.size + " elements")

        // Items are removed one at a time through the adapter, in the order the presenter gives.
        for (element in elements) {
            presetListAdapter.removeItem(element)
        }
    }

    override fun showDeleteConfirmationDialog() {
        Timber.i("UI - Show delete presets confirmation dialog")

        activity?.let { activity ->
            val dialog = activity.alert {
                messageId = R.string.presets_delete_playlists_dialog_message
                positive(R.string.presets_delete_playlists_dialog_action_yes) { presenter?.onDeleteConfirm() }
                negative(R.string.general_cancel)
            }
            // This tag must match the one stopEditMod looks up to close the dialog.
            dialog?.show(childFragmentManager, "Delete playlists")
        }

    }

    override fun enableRemoveBtn(enableRemoveBtn: Boolean) {
        binding.deleteButton.isEnabled = enableRemoveBtn
    }

    override fun onBackPressed(): Boolean {
        // The media browser is only disconnected here while the fragment is attached.
        if (isAdded) {
            disconnectMediaBrowser()
        }
        presenter?.onBackPressed()
        // Always returns true, so the back press counts as handled whether or not the fragment is
        // attached.
        return true
    }

    private fun initMediaBrowserConnectionListener() {
        mediaBrowserCompatConnection = object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                super.onConnected()
                // isAdded skips a connection that arrives after the fragment was detached, when no
                // context is left for building the controller.
                if (isAdded) {
                    mediaBrowser?.let { mediaBrowser ->
                        val mediaSessionCompatToken = mediaBrowser.sessionToken
                        mediaController = MediaControllerCompat(context, mediaSessionCompatToken)
                        // The playback callback is registered only if it still exists; a cleared
                        // field means this controller gets no later updates.
                        mediaControllerCallback?.let { mediaController?.registerCallback(it) }
                        // Reports the current state once, right after connecting, but only when
                        // both the playback state and the metadata exist; a missing media id is
                        // sent as an empty string.
                        mediaController?.playbackState?.let {
                            mediaController?.metadata?.let { it1 ->
                                presenter?.onPlaybackStateChanged(
                                        it.state,
                                        it1.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                                                ?: ""
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initMediaControllerCallback() {
        mediaControllerCallback = object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                super.onPlaybackStateChanged(state)
                // The state argument is not used; the controller's current state and metadata are
                // read instead, so nothing is sent if either is missing or the controller was
                // already cleared.
                mediaController?.playbackState?.let {
                    mediaController?.metadata?.let { it1 ->
                        presenter?.onPlaybackStateChanged(
                                it.state,
                                it1.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                                        ?: ""
                        )
                    }
                }
            }
        }
    }

    // These tags are the keys for the findFragmentByTag lookups that dismiss or replace the
    // matching dialogs.
    companion object {
        private const val AMAZON_CANT_PLAY_DIALOG_TAG = "amazonPresetRestrictedDialog"
        private const val AMAZON_CONFLICT_DIALOG_TAG = "amazonDeviceConflictDialog"
        private const val LIMIT_DIALOG_TAG = "LimitReachedDialog"

        /**
         * Takes no arguments, so the fragment carries no argument bundle.
         */
        fun newInstance(): PresetsFragment {
            val fragment = PresetsFragment()
            return fragment
        }
    }
}
