/*
 * Abstract base fragment that shows the music services of the current build in a grid and routes
 * user actions to a presenter taken from Koin. It also answers the presenter's view calls: login,
 * Play Store and install dialogs, the upsell banner and the active service title. newInstance
 * picks the concrete subclass and stores the initial flag and an optional service index in the
 * arguments. onViewCreated and manageBackPressed read those arguments to set the close button, the
 * chevron, an immediate login and the back behaviour. installSpotifyDialog is shared by
 * showInstallSpotify and onResume, which dismisses it once the store can offer Spotify.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonService
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.PromptPlayer
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyService
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.MusicMenuActivity
import com.garnelix.ue.howhigh.activities.base.BaseActivity
import com.garnelix.ue.howhigh.contract.IMusicServicesPresenter
import com.garnelix.ue.howhigh.contract.IMusicServicesView
import com.garnelix.ue.howhigh.di.getCurrentBuildServices
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.ActionBarNavigationRequestEvent
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.ui.adapter.MusicServicesAdapter
import com.garnelix.ue.howhigh.utils.getUpsellBanner
import com.garnelix.ue.howhigh.utils.isPlayStoreAvailable
import org.koin.core.inject
import timber.log.Timber

abstract class BaseMusicServicesFragment<B : ViewBinding> : HowHighFragment<IMusicServicesPresenter, B>(),
    IMusicServicesView {

    private val amazonService: AmazonService by inject()
    private val spotifyService: SpotifyService by inject()
    private val promptPlayer: PromptPlayer by inject()

    /**
     * Resolved from Koin when the fragment object is constructed, not when it is attached.
     */
    override var presenter: IMusicServicesPresenter? = getKoin().get()

    /**
     * Subclasses must assign this before the layout setup in onViewCreated below runs, or the
     * lateinit access throws.
     */
    protected lateinit var servicesList: RecyclerView
    private var chevronDropDown: ImageView? = null
    /**
     * Lazy because resources need an attached context; the first read happens in the item
     * decoration during layout.
     */
    private val rowHeightOffset: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.music_services_row_offset)
    }

    /**
     * Built once per fragment instance on first access and reused if the view is recreated, so the
     * active service survives view recreation.
     */
    private val adapter: MusicServicesAdapter by lazy {
        val handler = MusicServiceSelectionHandler(this)
        MusicServicesAdapter(MusicServiceType.getCurrentBuildServices(), handler)
    }
    /**
     * The plain install dialog currently shown, kept so it can be dismissed later; null when none
     * is tracked.
     */
    private var installSpotifyDialog: DialogFragment? = null

    @Suppress("UNCHECKED_CAST")
    companion object {
        const val KEY_INITIAL = "key_initial"

        private const val KEY_START_LOGIN_TO_SERVICE = "start_login_key"

        /**
         * Evaluated once when the companion is initialised; a build with one service gets one
         * column, and any other count, e.g. three, gets two.
         */
        private val COLUMN_COUNT = if (MusicServiceType.getCurrentBuildServices().size == 1) 1 else 2

        private const val SHOW_INSTALL_SPOTIFY_DIALOG_TAG = "SpotifyInstallDialog"
        private const val SHOW_INSTALL_SPOTIFY_VIA_PLAY_STORE_DIALOG_TAG = "SpotifyInstallViaPlayStoreDialog"
        private const val SHOW_UPDATE_SPOTIFY_VIA_PLAY_STORE_DIALOG_TAG = "SpotifyUpdateViaPlayStoreDialog"

        /**
         * Initial mode yields MusicServicesInitialFragment, otherwise MusicServicesFragment; both
         * read the same argument keys.
         */
        fun newInstance(initial: Boolean, startLoginToMusicService: MusicServiceType? = null): BaseMusicServicesFragment<*> {
            val f: BaseMusicServicesFragment<*> = if (initial) {
                MusicServicesInitialFragment()
            } else {
                MusicServicesFragment()
            }
            val args = Bundle()
            args.putBoolean(KEY_INITIAL, initial)
            // Stored only when a service is given, so a missing key reads back as -1 in
            // onViewCreated and manageBackPressed.
            startLoginToMusicService?.let { args.putInt(KEY_START_LOGIN_TO_SERVICE, it.index) }
            f.arguments = args
            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        servicesList.layoutManager = GridLayoutManager(context, COLUMN_COUNT)
        servicesList.addItemDecoration(rowItemDecorator)
        servicesList.adapter = adapter
        // Only BACK is consumed through manageBackPressed; other keys return false so normal
        // handling continues.
        view.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                manageBackPressed()
            } else {
                false
            }
        }
        (activity as MusicMenuActivity).setTitleDropDownVisibility(false)
        // The chevron belongs to the activity layout, so it is looked up on the activity and must
        // be released in onDestroyView.
        chevronDropDown = (activity as BaseActivity<*>).findViewById(R.id.back_chevron)
        chevronDropDown?.setOnClickListener {
            presenter?.onCheveronPressed()
        }
        // A missing flag counts as initial: the close button is shown and the chevron hidden;
        // non-initial mode does the reverse.
        arguments?.let {
            val newMode = it.getBoolean(KEY_INITIAL, true)
            showCloseButton(newMode)
            showDropDownChevron(!newMode)
        }
        arguments?.let {
            // -1 is passed to byIndex when no service was requested; login starts only if byIndex
            // returns a service.
            MusicServiceType.byIndex(it.getInt(KEY_START_LOGIN_TO_SERVICE, -1))?.let {
                presenter?.startLoginToService(it)
            }
        }
    }

    override fun showDropDownChevron(show: Boolean) {
        chevronDropDown?.let {
            it.isVisible = show
        }
    }

    override fun showCloseButton(show: Boolean) {
        activity?.let {
            if (it is MusicMenuActivity) {
                it.supportActionBar?.setDisplayHomeAsUpEnabled(show)
                it.supportActionBar?.setDisplayShowHomeEnabled(show)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        AppEventBus.post(ActionBarNavigationRequestEvent(0))
        // onStop hides the chevron, so its visibility is restored from the arguments each time the
        // fragment resumes.
        arguments?.let { showDropDownChevron(!it.getBoolean(KEY_INITIAL, true)) }
        // If the plain install dialog is still open but the Play Store is present and lists
        // Spotify, that dialog is dropped; dismissAllowingStateLoss avoids an exception after
        // state has been saved.
        if (installSpotifyDialog != null
            && App.instance.isPlayStoreAvailable()
            && isSpotifyExistInMarket()
        ) {
            installSpotifyDialog?.dismissAllowingStateLoss()
            installSpotifyDialog = null
        }
    }

    override fun onStop() {
        super.onStop()
        showDropDownChevron(false)
    }

    override fun onDestroyView() {
        // The activity's chevron outlives this view, so its listener and the reference are cleared
        // to stop clicks reaching a destroyed view.
        chevronDropDown?.let {
            it.setOnClickListener(null)
        }
        chevronDropDown = null
        super.onDestroyView()
    }

    override fun updateCurrentMusicService(musicService: MusicServiceType) {
        (activity as BaseActivity<*>).setTitle(musicService.name)
        // Stored on the adapter that lives as long as the fragment, so the selection persists
        // across view recreation.
        adapter.activeMusicService = musicService
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes items added earlier by the activity or other fragments before the default
        // inflation runs.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only home reaches the presenter, but true is returned for every item, so all menu
        // selections are consumed here.
        if (item.itemId == android.R.id.home) {
            presenter?.onBackPressed()
            Timber.i("UI - User pressed chevron button")
        }
        return true
    }

    override fun showAmazonUpsellBanner() {
        // The banner is loaded on the background schedulers; both subscribers get the activity as
        // their context.
        activity?.let { context ->
            amazonService.getUpsellBanner(context)
                .applyBackgroundTaskSchedulers()
                .subscribe(UpsellBannerShown(context), UpsellBannerFailed())
        }
    }

    override fun loginSpotify() {
        // Login is skipped when the fragment is detached, as the service needs this fragment as
        // its host.
        if (activity != null) {
            spotifyService.login(this)
        }
    }

    override fun loginAmazon() {
        if (activity != null) {
            amazonService.login()
        }
    }

    override fun showNoInternet(musicService: MusicServiceType) {
        activity?.let {
            it.alert {
                title = getString(R.string.one_touch_no_internet_title)
                // The message is formatted with the display name of the given service.
                message = getString(R.string.one_touch_no_internet_message, getString(musicService.service.nameRes))
                positive(R.string.general_ok)
            }.show(childFragmentManager, "DeezerNoInternet")
        }
    }

    override fun isSpotifyInstalled(): Boolean = spotifyService.isSpotifyInstalled()

    override fun isSpotifyExistInMarket(): Boolean = spotifyService.isSpotifyExistInMarket()

    override fun showInstallSpotifyViaPlayStore() {
        Timber.i("Show install Spotify via Play Store dialog")
        activity?.let {
            it.yesNoAlert {
                titleId = R.string.one_touch_spotify_install_dialog_title_uppercase
                messageId = R.string.one_touch_spotify_install_dialog_message
                negative(
                    textId = R.string.one_touch_spotify_install_play_dialog_action_no,
                    block = PlayStoreInstallDeclined()
                )
                positive(
                    textId = R.string.one_touch_spotify_install_play_dialog_action_yes,
                    block = PlayStoreInstallConfirmed(this@BaseMusicServicesFragment)
                )
            }?.show(childFragmentManager, SHOW_INSTALL_SPOTIFY_VIA_PLAY_STORE_DIALOG_TAG)
        }
    }

    override fun showUpdateSpotifyViaPlayStore() {
        Timber.i("Show Update Spotify via Play Store dialog")
        activity?.let {
            it.yesNoAlert {
                titleId = R.string.one_touch_spotify_update_dialog_title
                messageId = R.string.one_touch_spotify_update_dialog_message
                negative(
                    textId = R.string.one_touch_spotify_install_play_dialog_action_no,
                    block = PlayStoreUpdateDeclined()
                )
                positive(
                    textId = R.string.one_touch_spotify_install_play_dialog_action_yes,
                    block = PlayStoreUpdateConfirmed(this@BaseMusicServicesFragment)
                )
            }?.show(childFragmentManager, SHOW_UPDATE_SPOTIFY_VIA_PLAY_STORE_DIALOG_TAG)
        }
    }

    override fun showInstallSpotify() {
        // Any earlier tracked dialog is dismissed first, so at most one install dialog is tracked
        // at a time.
        installSpotifyDialog?.dismissAllowingStateLoss()
        installSpotifyDialog = null
        if (activity != null) {
            Timber.i("Show install Spotify dialog")
            // The field is set only when a dialog is actually created; a null context leaves it
            // null.
            context?.yesNoAlert(InstallSpotifyConfigurator)?.let {
                installSpotifyDialog = it
                it.show(childFragmentManager, SHOW_INSTALL_SPOTIFY_DIALOG_TAG)
            }
        }
    }

    /**
     * Adds top spacing to every item outside the first row; with two columns, positions 0 and 1
     * get 0 and position 2 gets rowHeightOffset.
     */
    private val rowItemDecorator = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildLayoutPosition(view) >= COLUMN_COUNT) {
                outRect.top = rowHeightOffset
            } else {
                outRect.top = 0
            }
        }
    }

    override fun onBackPressed(): Boolean {
        return manageBackPressed()
    }

    /**
     * Initial mode, or a launch that named a service to log in to, falls back to the default back
     * handling. Otherwise the presenter opens presets and the event is consumed, so a non-initial
     * launch without a service returns true. With no arguments at all, the default handling
     * applies.
     */
    private fun manageBackPressed() = arguments?.let { args ->
        if (args.getBoolean(KEY_INITIAL) || args.getInt(KEY_START_LOGIN_TO_SERVICE, -1) != -1) {
            super.onBackPressed()
        } else {
            presenter?.openPresets()
            true
        }
    } ?: super.onBackPressed()

    /**
     * Every activity result is forwarded to the Spotify service; this method does no request-code
     * filtering.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        spotifyService.processLoginResult(requestCode, resultCode, data)
    }
}
