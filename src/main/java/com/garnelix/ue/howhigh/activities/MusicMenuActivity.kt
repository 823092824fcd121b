/*
 * Hosts the OneTouchToMusic screens in one container, swapping in a tutorial, music-service,
 * preset or search fragment whenever the presenter calls one of the IMusicMenuView show methods.
 * onCreate sets up the toolbar, then passes the presenter an optional service to log in to, read
 * from the starting intent, and the presenter picks the first screen. Spotify content is opened
 * outside the app, by a view intent or by launching Spotify itself.
 */
package com.garnelix.ue.howhigh.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.HowHighActivity
import com.garnelix.ue.howhigh.contract.IMusicMenuPresenter
import com.garnelix.ue.howhigh.contract.IMusicMenuView
import com.garnelix.ue.howhigh.databinding.ActivityMusicMenuBinding
import com.garnelix.ue.howhigh.fragments.BaseMusicServicesFragment
import com.garnelix.ue.howhigh.fragments.MusicSearchFragment
import com.garnelix.ue.howhigh.fragments.OneTouchTutorialFragment
import com.garnelix.ue.howhigh.fragments.PresetsFragment
import com.garnelix.ue.howhigh.fragments.SpotifyPresetsFragment
import org.koin.core.scope.Scope
import timber.log.Timber

/**
 * This activity manages a fragment container, which holds all needed fragments for the OneTouchToMusic screens.
 */
class MusicMenuActivity :
    HowHighActivity<IMusicMenuPresenter, ActivityMusicMenuBinding>(), IMusicMenuView {
    /**
     * Resolved from the Koin root scope when the activity object is constructed, before onCreate
     * runs.
     */
    override var presenter: IMusicMenuPresenter? = getKoin().rootScope.get()
    override val checkBluetoothPermission: Boolean = true

    private val rootScope: Scope = getKoin().rootScope
    /**
     * Looked up lazily, on the first showPresets call, to read which music service is current.
     */
    private val oneTouchMusic: OneTouchMusic by lazy { rootScope.get() }

    override val bindingInflater: (LayoutInflater) -> ActivityMusicMenuBinding =
        ActivityMusicMenuBinding::inflate
    /**
     * The setter ignores assigned values, so this mask, like navigationBarMask, always comes from
     * the binding.
     */
    override var statusBarMask: View?
        get() = binding.statusBarMask
        set(value) {}
    override var navigationBarMask: View?
        get() = binding.navigationBarMask
        set(value) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fitSystemWindows(true)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
            setHomeAsUpIndicator(R.drawable.ic_close_black)
        }

        // The dropdown icon starts visible; setTitleDropDownClickable(false) hides it again.
        binding.titleDropdownIcon!!.visibility = View.VISIBLE
        // Any extras bundle takes this branch, even one without the key; then getInt yields -1 and
        // byIndex decides what that maps to. initView() without an argument runs only when the
        // intent has no extras at all.
        intent?.extras?.let {
            presenter?.initView(MusicServiceType.byIndex(it.getInt(LOGIN_TO_MUSIC_SERVICE, -1)))
        } ?: presenter?.initView()
    }

    override fun setTitleDropDownVisibility(isVisible: Boolean) {
        binding.titleDropdown!!.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setBackChevronVisibility(isVisible: Boolean) {
        binding.backChevron.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Sets whether the dropdown is clickable and shows its icon only while it is; each step is
     * skipped when that view is absent from the binding.
     */
    override fun setTitleDropDownClickable(clickable: Boolean) {
        binding.titleDropdown?.apply {
            binding.titleDropdown!!.isClickable = clickable
        }

        binding.titleDropdownIcon?.apply {
            binding.titleDropdownIcon!!.visibility = if (clickable) View.VISIBLE else View.GONE
        }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Mirrors the title into the toolbar label, because the action bar's own title is turned
        // off in onCreate.
        binding.titleLabel.text = title
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun showOneTouchTutorial() {
        Timber.i("UI - Showing OneTouchToMusic Tutorial")
        showFragment(OneTouchTutorialFragment.newInstance(), ID_CONTAINER_VIEW, false)
    }

    override fun showMusicServices(
        initial: Boolean,
        startLoginToService: MusicServiceType?
    ) {
        Timber.i("UI - Showing Music Services")
        showFragment(
            BaseMusicServicesFragment.newInstance(initial, startLoginToService),
            ID_CONTAINER_VIEW,
            false
        )
    }

    override fun showPresets() {
        Timber.i("UI - Showing Presets")
        // Spotify gets its own presets screen; any other current service uses the generic one.
        if (oneTouchMusic.currentMusicService == MusicServiceType.Spotify) {
            showFragment(SpotifyPresetsFragment.newInstance(), ID_CONTAINER_VIEW, false)
        } else {
            showFragment(PresetsFragment.newInstance(), ID_CONTAINER_VIEW, false)
        }
    }

    override fun showMusicSearch(
        service: MusicServiceType,
        withBackStack: Boolean
    ) {
        Timber.i("UI - Showing MusicSearch")
        if (withBackStack) {
            showFragmentBackStacked(MusicSearchFragment.newInstance(), ID_CONTAINER_VIEW, false)
        } else {
            showFragment(MusicSearchFragment.newInstance(), ID_CONTAINER_VIEW, false)
        }
    }

    override fun showSpotifyContent(uri: String?) {
        // A null or blank URI skips the view intent and only launches the Spotify app if it is
        // installed; otherwise nothing happens.
        if (!uri.isNullOrBlank()) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(uri)

            // The referrer is an android-app URI carrying this package name, so the receiving app
            // can tell where the request came from.
            intent.putExtra(
                Intent.EXTRA_REFERRER,
                Uri.parse("android-app://${packageName}")
            )

            // If no installed app can handle the URI, the failure is logged and this screen stays
            // as it is.
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.w(e, "No app can open Spotify content")
            }
        } else {
            // Only open Spotify application if no URI is passed
            packageManager.getLaunchIntentForPackage("com.spotify.music")?.run {
                startActivity(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.d("Login result")
    }
    companion object {
        private val ID_CONTAINER_VIEW: Int = R.id.containerView
        /**
         * Intent key whose int value onCreate turns into a MusicServiceType through byIndex.
         */
        const val LOGIN_TO_MUSIC_SERVICE = "LOGIN_TO_MUSIC_SERVICE_KEY"
    }
}
