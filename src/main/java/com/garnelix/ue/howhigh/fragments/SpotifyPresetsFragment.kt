/*
 * Shows the Spotify preset list with a playback panel and acts as the view for an
 * ISpotifyPresetsPresenter. UI events (clicks, menu items, dialog answers, drag and swipe
 * callbacks) go to the presenter, and the presenter calls back here to update the list, the status
 * text, the panel and the dialogs. onStart binds a MediaBrowserCompat to AudioService. Once it
 * connects, onConnected builds a MediaControllerCompat that sends play, pause, skip and
 * play-preset commands and reports playback changes back to the presenter. The isEditing flag is
 * set by startEditMode and stopEditMode and controls the menu, the up arrow, the playback panel
 * and what back does. onStop tears down every media reference, so each start begins with a fresh
 * connection.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.ComponentName
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyService
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.MusicMenuActivity
import com.garnelix.ue.howhigh.audio.AudioService
import com.garnelix.ue.howhigh.contract.ISpotifyPresetsPresenter
import com.garnelix.ue.howhigh.contract.ISpotifyPresetsView
import com.garnelix.ue.howhigh.databinding.FragmentSpotifyPresetsBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.ui.ISpotifyPresetsCallback
import com.garnelix.ue.howhigh.ui.PresetListTouchHelper
import com.garnelix.ue.howhigh.ui.adapter.SpotifyPresetsAdapter
import com.garnelix.ue.howhigh.ui.view.DividerItemDecoratorExceptLast
import com.garnelix.ue.howhigh.utils.safeConnect
import com.garnelix.ue.howhigh.utils.safePost
import org.koin.core.get
import org.koin.core.inject
import timber.log.Timber

/**
 * Implements both the presenter's view contract and the adapter's preset callback, so all list and
 * playback events go through this one class to the presenter.
 */
class SpotifyPresetsFragment :
    HowHighFragment<ISpotifyPresetsPresenter, FragmentSpotifyPresetsBinding>(),
    ISpotifyPresetsView,
    ISpotifyPresetsCallback {

    /**
     * Injected lazily by Koin, so it is resolved on first access.
     */
    private val oneTouchMusic: OneTouchMusic by inject()
    private val spotifyService: SpotifyService by inject()

    /**
     * Assigned in onViewCreated. startEditMode and stopEditMode write to it, so the presenter must
     * not call them before the view exists.
     */
    private lateinit var dragHelper: PresetListTouchHelper

    /**
     * Built at construction with an empty list. Real contents only arrive through updatePresets.
     */
    private var presetListAdapter: SpotifyPresetsAdapter =
        SpotifyPresetsAdapter(ArrayList(), spotifyService)

    /**
     * The browser, its connection callback and the controller callback are created on demand in
     * connectMediaBrowser and set back to null in disconnectMediaBrowser.
     */
    private var mediaBrowser: MediaBrowserCompat? = null
    private var mediaBrowserConnection: MediaBrowserCompat.ConnectionCallback? = null
    private var mediaControllerCallback: MediaControllerCompat.Callback? = null

    /**
     * Null until the browser reports onConnected. Every transport call and the play/pause button
     * do nothing while it is null.
     */
    private var mediaController: MediaControllerCompat? = null

    private var isEditing = false

    var titleDropDown: RelativeLayout? = null

    /**
     * Resolved eagerly from Koin when the fragment is constructed, not when the view is created.
     */
    override var presenter: ISpotifyPresetsPresenter? = get<ISpotifyPresetsPresenter>()

    override val bindingInflater: (inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) -> FragmentSpotifyPresetsBinding = { inflater, parent, attachToParent ->
        FragmentSpotifyPresetsBinding.inflate(inflater, parent, attachToParent)
    }

    /**
     * Enabling the options menu is what makes onCreateOptionsMenu and onOptionsItemSelected run
     * for this fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Show menu in toolbar
        setHasOptionsMenu(true)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        binding.presetsList.setHasFixedSize(true)

        // The drag helper wraps the adapter and is driven by an ItemTouchHelper. The adapter gets
        // that helper and this fragment as its preset callback, so item events come back through
        // the overrides below.
        dragHelper = PresetListTouchHelper(requireContext(), presetListAdapter)

        val touchHelper = ItemTouchHelper(dragHelper)

        presetListAdapter.setTouchHelper(touchHelper)
        presetListAdapter.setPresetCallBack(this@SpotifyPresetsFragment)
        touchHelper.attachToRecyclerView(binding.presetsList)
        binding.presetsList.adapter = presetListAdapter

        val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        with(binding.presetsList) {
            // With no item animator, adapter updates are applied without the default change
            // animations.
            itemAnimator = null
            layoutManager = mLayoutManager
            val drawable = ContextCompat.getDrawable(
                context,
                R.drawable.spotify_preset_divider
            )
            // The divider decoration is added only if the drawable resolves. If getDrawable
            // returns null, the list has no dividers.
            drawable?.let {
                val dividerItemDecoration = DividerItemDecoratorExceptLast(
                    context,
                    DividerItemDecoration.VERTICAL
                )
                dividerItemDecoration.setDrawable(it)
                addItemDecoration(dividerItemDecoration)
            }
        }

        // The activity title comes from the current music service's uppercase name resource, if
        // there is one. A click on the title dropdown only informs the presenter.
        activity?.let {
            oneTouchMusic.currentMusicService?.service?.nameResUppercase?.let { nameResId ->
                it.title = getString(nameResId)
            }

            titleDropDown = it.findViewById<RelativeLayout>(R.id.title_dropdown)?.apply {
                setOnClickListener {
                    presenter?.onTitleChevronPressed()
                }
            }
        }

        (activity as MusicMenuActivity).setBackChevronVisibility(false)

        // The back key is always consumed here, because manageBackPress returns true. Other keys
        // return false and pass on.
        view.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return@setOnKeyListener manageBackPress() // true
            }

            false
        }
        // The delete button starts disabled and is turned on only when the presenter calls
        // enableRemoveBtn.
        enableRemoveBtn(false)
        binding.deleteButton.setOnClickListener {
            Timber.d("Delete Pressed")
            presenter?.onDeletePressed()
        }

        initPlaybackPanel()
    }

    /**
     * If the panel layout has no skip button, this does nothing.
     */
    override fun showSkipButton(show: Boolean) {
        val skipButton = binding.playbackPanel.findViewById<ImageButton>(R.id.skipButton) ?: return
        skipButton.isVisible = show
    }

    /**
     * Wires the panel's buttons to the presenter. The play/pause button asks the live controller's
     * state to decide which action to send.
     */
    private fun initPlaybackPanel() {
        binding.playbackPanel.findViewById<ImageButton>(R.id.skipButton)?.apply {
            setOnClickListener {
                Timber.d("UI - User pressed Skip")
                presenter?.onSkipClicked()
            }
        }

        binding.playbackPanel.findViewById<ImageButton>(R.id.playPauseButton)?.apply {
            setOnClickListener {
                Timber.d(" UI - Pressed pause play button")
                // With no controller yet, the click is dropped. With state STATE_PLAYING it
                // pauses. Any other state, including buffering or a null playback state, asks to
                // play.
                val controller = mediaController ?: return@setOnClickListener
                if (controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING) {
                    presenter?.onPauseClicked()
                    return@setOnClickListener
                }

                presenter?.onPlayClicked()
            }
        }

        binding.playbackPanel.setMusicServiceIcon(
            MusicServiceType.Spotify
        )
        binding.playbackPanel.setOnClickListener {
            presenter?.onPlaybackBarClicked()
        }
    }

    /**
     * Edit mode always wins. For example, show=true with isEditing=true keeps the panel hidden.
     * After editing ends, stopEditMode prompts the presenter to decide again.
     */
    override fun showPlaybackPanel(show: Boolean) {
        binding.playbackPanel.isVisible = show && !isEditing
    }

    override fun updatePlaybackInfo(name: String, artist: String, skipEnabled: Boolean, isSkipClickable: Boolean) {
        with(binding.playbackPanel) {
            trackName = name
            artistName = artist
            setSkipEnabled(skipEnabled, isSkipClickable)
        }
    }

    /**
     * Returns early if the fragment has no view or context, so late playback updates after detach
     * are ignored.
     */
    override fun updatePlayButtonStatus(playbackState: Int?) {
        val view = view
        val context = context
        if (view == null || context == null) return

        when {
            // Buffering already shows the panel as playing, puts a "preparing" text in place of
            // the track and hides the artist. Any state not listed (for example an error state or
            // null) leaves the panel unchanged.
            playbackState == PlaybackStateCompat.STATE_BUFFERING -> {
                binding.playbackPanel.isPlaying = true
                binding.playbackPanel.trackName = getString(R.string.general_preparing)
                binding.playbackPanel.isArtistNameVisible = false
            }
            playbackState == PlaybackStateCompat.STATE_PLAYING -> {
                binding.playbackPanel.isPlaying = true
            }
            playbackState == PlaybackStateCompat.STATE_PAUSED || playbackState == PlaybackStateCompat.STATE_NONE ||
                playbackState == PlaybackStateCompat.STATE_STOPPED -> {
                binding.playbackPanel.isPlaying = false
            }
        }
    }

    /**
     * Each trigger action is a no-op while mediaController is null, that is before onConnected or
     * after disconnectMediaBrowser.
     */
    override fun triggerPlayAction() {
        mediaController?.transportControls?.play()
    }

    /**
     * The preset's id is sent as the media id, with no extras.
     */
    override fun triggerPlayAction(preset: PresetItem) {
        mediaController?.transportControls?.playFromMediaId(
            preset.preset.id,
            null
        )
    }

    override fun triggerPauseAction() {
        mediaController?.transportControls?.pause()
    }

    override fun triggerSkipAction() {
        mediaController?.transportControls?.skipToNext()
    }

    /**
     * This dialog cannot be cancelled, so the user must answer. Both answers report back with the
     * same preset, and the dialog closes when the fragment stops.
     */
    override fun showAddPresetSuggestionDialog(preset: Preset, position: Int) {
        activity?.let {
            it.alert {
                message = getString(R.string.presets_spotify_playlist_add_suggest, preset.name, position)
                positive(R.string.general_yes) {
                    presenter?.onAddPresetConfirmed(preset)
                }
                negative(R.string.general_no) {
                    presenter?.onAddPresetRejected(preset)
                }
                cancellable = false
                dismissOnStop = true
            }?.show(childFragmentManager, ADD_INFO_DIALOG_TAG)
        }
    }

    override fun showPresetLimitReachedDialog() {
        activity?.let {
            it.alert {
                titleId = R.string.one_touch_limit_reached_title
                message = getString(R.string.one_touch_limit_reached_description, 4)
                cancellable = false
                positive(R.string.general_ok)
            }?.show(childFragmentManager, LIMIT_DIALOG_TAG)
        }
    }

    /**
     * The message resource is rendered as HTML.
     */
    override fun showSkipLimitReachedDialog() {
        activity?.let {
            it.alert {
                messageId = R.string.one_touch_spotify_skip_limit_dialog_message
                isHtmlMessage = true
                positive(R.string.general_ok)
            }?.show(childFragmentManager, SKIP_LIMIT_DIALOG_TAG)
        }
    }

    override fun showPlaylistExistsDialog() {
        activity?.let {
            it.alert {
                messageId = R.string.presets_spotify_playlist_already_add_dialog
                positive(R.string.general_ok)
            }?.show(childFragmentManager, ALREADY_ADDED_DIALOG_TAG)
        }
    }

    /**
     * Only "yes" reaches the presenter, with both presets. Cancel just closes the dialog.
     */
    override fun showReplaceDialog(currentPreset: Preset, newPreset: Preset) {
        activity?.let {
            it.alert {
                message = getString(R.string.presets_spotify_playlist_replace_text, currentPreset.name, newPreset.name)
                positive(R.string.general_yes) {
                    presenter?.onReplaceConfirmed(currentPreset, newPreset)
                }
                negative(R.string.general_cancel)
            }?.show(childFragmentManager, REPLACE_DIALOG_TAG)
        }
    }

    /**
     * The positive button only closes the dialog. The negative "pick again" button asks the
     * presenter to open the Spotify app.
     */
    override fun showInvalidPlaylistDialog() {
        activity?.let {
            it.alert {
                messageId = R.string.presets_spotify_invalid_tack_dialog
                positive(R.string.general_cancel)
                negative(R.string.presets_spotify_invalid_tack_dialog_pick_again) {
                    presenter?.onOpenSpotifyAppClick()
                }
            }?.show(childFragmentManager, ALREADY_ADDED_DIALOG_TAG)
        }
    }

    override fun onOpenSourceAppClicked() {
        presenter?.onOpenSpotifyAppClick()
    }

    /**
     * A click on a preset that is already playing is ignored. A click on any other preset asks the
     * presenter to play it.
     */
    override fun onItemClicked(preset: PresetItem) {
        if (preset.playbackState != PresetItem.PlaybackState.Playing) {
            presenter?.onPlayPresetClick(preset)
        }
    }

    override fun onCheckedCountChanged() {
        presenter?.onPresetsCheckedCountChanged()
    }

    override fun onOrderChanged(presets: List<PresetItem>) {
        presenter?.onPresetsOrderChanged(presets)
    }

    /**
     * Paired with onStop, which disconnects. So the media connection only exists while the
     * fragment is started.
     */
    override fun onStart() {
        super.onStart()
        connectMediaBrowser()
    }

    /**
     * Creates both callbacks before the browser because the browser takes the connection callback
     * at construction. The activity's intent extras are passed as root hints. It connects only
     * when AudioService is running, the current service is logged in, and the browser exists and
     * is not yet connected.
     */
    private fun connectMediaBrowser() {
        if (mediaBrowserConnection == null) {
            initMediaBrowserConnectionListener()
        }
        if (mediaControllerCallback == null) {
            initMediaControllerCallback()
        }
        if (mediaBrowser == null) {
            activity?.let {
                mediaBrowser = MediaBrowserCompat(
                    it,
                    ComponentName(
                        it,
                        AudioService::class.java
                    ),
                    mediaBrowserConnection,
                    it.intent.extras
                )
            }
        }

        if (AudioService.isRunning(requireContext())) {
            val current = oneTouchMusic.currentMusicService?.service

            if (current != null) {
                // If the activity was null, mediaBrowser stays null. Then isConnected == false
                // compares null with false, which is false, and no connect happens.
                if (current.isLoggedIn && mediaBrowser?.isConnected == false) {
                    mediaBrowser?.safeConnect()
                }
            }
        }
    }

    /**
     * The presenter's service check is posted to the view so it runs after the current UI work.
     * The up arrow and the dropdown's clickability depend on whether editing is active.
     */
    override fun onResume() {
        super.onResume()

        // Ask presenter to check the current music service
        requireView().safePost(this) {
            presenter?.checkCurrentMusicService()
        }

        (activity as? MusicMenuActivity)?.apply {
            if (!isEditing) {
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
            setTitleDropDownVisibility(true)
            setTitleDropDownClickable(!isEditing)
        }
    }

    /**
     * Besides tearing down media, this hides the activity's title dropdown and back chevron, which
     * this fragment turned on.
     */
    override fun onStop() {
        super.onStop()
        disconnectMediaBrowser()

        activity?.let {
            if (it is MusicMenuActivity) {
                it.setTitleDropDownVisibility(false)
                it.setBackChevronVisibility(false)
            }
        }
    }

    /**
     * Also used by the presenter through the view contract. With no browser, it only makes sure
     * the field is null.
     */
    override fun disconnectMediaBrowser() {
        mediaBrowser?.let {
            // The callback is unregistered from the fragment's own controller, and every media
            // reference is cleared, so a later connect starts fresh.
            val mediaController = this.mediaController

            mediaControllerCallback?.let { callback ->
                mediaController?.unregisterCallback(callback)
            }
            // Setting the connection callback to null as well makes the next connectMediaBrowser
            // build new callbacks and a new browser, instead of reusing ones tied to the old
            // session.
            mediaControllerCallback = null
            this.mediaController = null
            mediaBrowserConnection = null
            it.disconnect()
        }
        mediaBrowser = null
    }

    /**
     * The menu is rebuilt on every invalidateOptionsMenu call. Clearing it first avoids duplicate
     * items. Edit mode shows only Done, and normal mode shows only Edit.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()

        if (isEditing) {
            menu.add(Menu.NONE, R.id.done, Menu.NONE, R.string.general_done)?.apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
        } else {
            menu.add(Menu.NONE, R.id.edit_query, Menu.NONE, R.string.menu_edit)?.apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                // The Edit item is enabled only when the presenter returns true. A null presenter
                // leaves it disabled.
                isEnabled = presenter?.isEditAllowed() == true
            }
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Each handled item goes only to the presenter. The value from super is returned even for
     * items handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.edit_query -> {
                Timber.d("UI - Edit selected")
                presenter?.onEditPressed()
            }
            R.id.done -> {
                Timber.d("UI - Save selected")
                presenter?.onDonePressed()
            }
            android.R.id.home -> {
                presenter?.onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun isInEditMode(): Boolean {
        return isEditing
    }

    /**
     * The drag helper, the adapter and the delete button all switch to editing together.
     * Invalidating the menu then swaps Edit for Done.
     */
    override fun startEditMode() {
        isEditing = true
        dragHelper.editMode = true
        (activity as? MusicMenuActivity)?.apply {
            setTitleDropDownClickable(false)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
        presetListAdapter.isEditable = true
        binding.deleteButton.isVisible = true
        activity?.invalidateOptionsMenu()
    }

    /**
     * Reverses startEditMode. It closes any open delete confirmation by the same tag used in
     * showDeleteConfirmationDialog, allowing state loss so this still works after state is saved.
     */
    override fun stopEditMode() {
        isEditing = false
        dragHelper.editMode = false
        (activity as? MusicMenuActivity)?.apply {
            setTitleDropDownClickable(true)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        (childFragmentManager.findFragmentByTag("Delete playlists") as? DialogFragment)?.dismissAllowingStateLoss()
        presetListAdapter.isEditable = false
        binding.deleteButton.isVisible = false
        activity?.invalidateOptionsMenu()

        // Reporting playback state again lets the presenter restore the playback panel that was
        // hidden while editing.
        onPlaybackStateChanged()
    }

    override fun onItemSelected(preset: PresetItem) {
        Timber.d("UI - User selected item")
        presenter?.onSelectionStarted(preset)
    }

    override fun onItemRemoved(preset: PresetItem) {
        Timber.d("UI - User swiped item")
        presenter?.onPresetRemoved(preset)
    }

    /**
     * Posted to the view's queue. The menu is invalidated together with the list because whether
     * editing is allowed may depend on the new presets.
     */
    override fun updatePresets(presets: List<PresetItem>) {
        Timber.d("UI - Flashing playlists")

        requireView().safePost(this) {
            activity?.invalidateOptionsMenu()
            presetListAdapter.updatePresets(presets)
        }
    }

    override fun startPlayingPreset(presetId: String) {
        Timber.d("UI - Start playing playlist")
        presetListAdapter.startPlayingPreset(presetId)
    }

    override fun pausePlayingPreset(presetId: String) {
        Timber.d("UI - Pause playing playlist")
        presetListAdapter.pausePlayingPreset(presetId)
    }

    override fun stopPlayingPresets() {
        Timber.d("UI - Stop playing playlists")
        presetListAdapter.stopPlayingPresets()
    }

    /**
     * Removed from the adapter one item at a time, in the order given.
     */
    override fun removeElements(elements: List<PresetItem>) {
        Timber.d("UI - Remove ${elements.size} elements")
        elements.forEach {
            presetListAdapter.removeItem(it)
        }
    }

    override fun showDeleteConfirmationDialog() {
        Timber.d("UI - Show delete presets confirmation dialog")
        activity?.let {
            it.alert {
                messageId = R.string.presets_delete_playlists_dialog_message
                positive(R.string.presets_delete_playlists_dialog_action_yes) {
                    presenter?.onDeleteConfirm()
                }
                negative(R.string.general_cancel)
            }?.show(childFragmentManager, "Delete playlists")
        }
    }

    override fun enableRemoveBtn(enableRemoveBtn: Boolean) {
        binding.deleteButton.isEnabled = enableRemoveBtn
    }

    /**
     * Shows the next slot number. For example, size 2 shows 3 in the setup message.
     */
    override fun showAddPresetStatus(size: Int) {
        binding.statusText.text = getString(R.string.presets_spotify_playlist_setup, size + 1)
    }

    override fun showAllSetStatus() {
        binding.statusText.text = getString(R.string.presets_spotify_playlist_all_set)
    }

    override fun showDeleteOrReorderStatus() {
        binding.statusText.text = getString(R.string.presets_spotify_playlist_delete_or_reorder)
    }

    /**
     * Reports to the presenter only when the controller has both a playback state and metadata. If
     * either is missing, nothing is sent.
     */
    private fun onPlaybackStateChanged() {
        val playbackState = mediaController?.playbackState ?: return
        val metadata = mediaController?.metadata ?: return

        // When the controller has no extras, this defaults to true. When extras exist but lack the
        // key, Bundle.getBoolean returns false.
        val isSkipEnabled = mediaController?.extras?.getBoolean(
            "metadata_skip_enabled"
        ) ?: true

        presenter?.onPlaybackStateChanged(
            playbackState = playbackState.state,
            metadata = metadata,
            isSkipClickable = isSkipEnabled
        )
    }

    /**
     * onConnected checks isAdded first so that no controller is built for a detached fragment. The
     * controller is built from the session token, the callback is registered, and the current
     * state is pushed at once, since the callback fires only on later changes.
     */
    private fun initMediaBrowserConnectionListener() {
        mediaBrowserConnection = object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                super.onConnected()

                if (this@SpotifyPresetsFragment.isAdded) {
                    mediaBrowser?.let {
                        mediaController = MediaControllerCompat(context, it.sessionToken)
                    }

                    mediaControllerCallback?.let {
                        mediaController?.registerCallback(it)
                    }

                    onPlaybackStateChanged()
                }
            }
        }
    }

    /**
     * Ignores the state passed in and rereads state, metadata and extras from the controller
     * through the fragment's own onPlaybackStateChanged.
     */
    private fun initMediaControllerCallback() {
        mediaControllerCallback = object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                super.onPlaybackStateChanged(state)
                this@SpotifyPresetsFragment.onPlaybackStateChanged()
            }
        }
    }

    override fun onBackPressed(): Boolean {
        return manageBackPress()
    }

    /**
     * Always consumes back. In edit mode, back acts like Done. Otherwise it tears down the media
     * connection and then lets the presenter navigate.
     */
    private fun manageBackPress(): Boolean {
        Timber.d("Back Button Pressed, is editing: $isEditing")
        if (isEditing) {
            presenter?.onDonePressed()
        } else {
            // clean up properly when going back in navigation
            if (isAdded) {
                // Guarded by isAdded so the media browser is only torn down while the fragment
                // is attached.
                disconnectMediaBrowser()
            }
            presenter?.onBackPressed()
        }
        return true
    }

    /**
     * The tags identify dialogs in childFragmentManager, so each can be found again by tag.
     */
    companion object {

        fun newInstance() = SpotifyPresetsFragment()

        private const val LIMIT_DIALOG_TAG = "LimitReachedDialog"
        private const val ALREADY_ADDED_DIALOG_TAG = "AlreadyAddedDialog"
        private const val REPLACE_DIALOG_TAG = "ReplaceDialog"
        private const val ADD_INFO_DIALOG_TAG = "AddInfoDialog"
        private const val SKIP_LIMIT_DIALOG_TAG = "SkipLimitReachedDialog"
    }
}
