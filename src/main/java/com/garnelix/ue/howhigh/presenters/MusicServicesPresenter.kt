/*
 * Presenter for the music-service screen. It keeps two paths apart: login-status changes arriving
 * from oneTouchMusic, and button presses from the view. The stream path records the logged-in
 * service as current, moves the user on to presets or music search, and reports analytics. The
 * button path decides whether to prompt an install, an update, a login or a no-internet message,
 * or to switch straight to an already logged-in service. Both paths read and write
 * oneTouchMusic.currentMusicService, which also decides whether presets can be opened.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.isInternetAvailable
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonService
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.common.model.LoginStatus
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyService
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.IMusicServicesPresenter
import com.garnelix.ue.howhigh.contract.IMusicServicesView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayMusicSearchEvent
import com.garnelix.ue.howhigh.events.event.DisplayPresetsEvent
import com.garnelix.ue.howhigh.events.event.DisplaySpeakerControlsEvent
import com.garnelix.ue.howhigh.utils.isPlayStoreAvailable
import timber.log.Timber

/**
 * The active-device behaviour and the view reference come from ActiveDeviceDependedPresenter. This
 * class adds the music-service logic on top.
 */
class MusicServicesPresenter constructor(deviceManager: DeviceManager,
        val oneTouchMusic: OneTouchMusic,
        val spotifyService: SpotifyService,
        val amazonService: AmazonService)
    : ActiveDeviceDependedPresenter<IMusicServicesView>(
        deviceManager), IMusicServicesPresenter {

    override fun onStart() {
        super.onStart()

        // Each emission is a pair: the service type first and its new LoginStatus second. The
        // subscription is set up again on every onStart.
        val loginStatus = oneTouchMusic.musicServiceLoginStatusObservable
                .applyBackgroundTaskSchedulers()
                .subscribe {
                    val musicServiceType = it.first

                    when(it.second) {
                        LoginStatus.LoggedIn -> {
                            // Only a LoggedIn emission changes the current service. The value is
                            // read back afterwards, so the log and the branch below use what
                            // oneTouchMusic actually stored.
                            oneTouchMusic.currentMusicService = musicServiceType

                            val currentMusicService = oneTouchMusic.currentMusicService
                            Timber.d("Current Music Service Type in Prefs, $currentMusicService")

                            when (currentMusicService) {
                                MusicServiceType.Spotify -> {
                                    // After a Spotify login the user goes to presets. After an
                                    // Amazon login the view shows the upsell banner and then music
                                    // search instead.
                                    AppEventBus.post(DisplayPresetsEvent(false))
                                }
                                MusicServiceType.Amazon -> {
                                    view?.showAmazonUpsellBanner()
                                    AppEventBus.post(DisplayMusicSearchEvent(currentMusicService, false))
                                }
                                else -> {}
                            }
                        }
                        else -> {} /* Don't care */
                    }

                    // Playlist count is reported as 0 while logged in, null otherwise
                    when (musicServiceType) {
                        MusicServiceType.Spotify -> {
                            AnalyticsManager.registerSpotifyMusicPlaylists(
                                    if (it.second == LoginStatus.LoggedIn) 0 else null)
                        }
                        MusicServiceType.Amazon -> {
                            AnalyticsManager.registerAmazonMusicPlaylists(
                                    if (it.second == LoginStatus.LoggedIn) 0 else null)
                        }
                        else -> {}
                    }

                    when (it.second) {
                        // Statuses other than LoggedIn, LoggedOut and Error are not reported here.
                        LoginStatus.LoggedIn ->
                            AnalyticsManager.oneTouchMusicServiceLogin(musicServiceType)
                        LoginStatus.LoggedOut ->
                            AnalyticsManager.oneTouchMusicServiceLogout(musicServiceType)
                        LoginStatus.Error ->
                            AnalyticsManager.oneTouchMusicServiceLoginError(musicServiceType)
                        else -> {}
                    }

                    // The active service reported is the emitting one when it just logged in.
                    // Otherwise it is the first service still logged in, or null. For example, if
                    // Amazon logs out while Spotify stays logged in, Spotify is reported.
                    if (it.second == LoginStatus.LoggedIn)
                        AnalyticsManager.oneTouchActiveService(musicServiceType)
                    else {
                        if (oneTouchMusic.getLoggedMusicServices().isNotEmpty())
                            AnalyticsManager.oneTouchActiveService(oneTouchMusic.getLoggedMusicServices()
                                    .firstOrNull())
                        else
                            AnalyticsManager.oneTouchActiveService(null)
                    }
                }
        // The subscription is passed to the base class's visible-lifecycle helper instead of being
        // kept in a field here.
        subscribeToVisibleLifecycle(loginStatus)

        val currService = oneTouchMusic.currentMusicService
        // The view is only updated when a current service is set and that service still reports
        // logged in. A null or logged-out service leaves the view unchanged.
        if (currService != null && currService.service.isLoggedIn)
            view?.updateCurrentMusicService(currService)
    }

    override fun startLoginToService(serviceType: MusicServiceType) {
        AnalyticsManager.oneTouchMusicServiceSelection(serviceType)

        val loggedMusicServices = oneTouchMusic.getLoggedMusicServices()
        // This is serviceType when that service is already logged in, otherwise null. So a tap on
        // a logged-out service reports no active service.
        val activeTmp = loggedMusicServices.firstOrNull { it == serviceType }
        AnalyticsManager.oneTouchActiveService(activeTmp)

        // Types other than Spotify and Amazon get only the analytics calls above.
        when (serviceType) {
            MusicServiceType.Spotify -> onSpotifyButtonPressed()
            MusicServiceType.Amazon -> onAmazonButtonPressed()
            else -> {}
        }
    }

    /**
     * This is used when the tapped service is already logged in. It goes straight to presets for
     * both services and does not show the Amazon banner.
     */
    private fun switchToMusicService(musicServiceType: MusicServiceType) {
        oneTouchMusic.currentMusicService = musicServiceType

        Timber.d("Current Music Service Type in Prefs, ${oneTouchMusic.currentMusicService}")

        AppEventBus.post(DisplayPresetsEvent(false))
    }

    /**
     * The checks run in order: installed, then app version, then login state, then internet. The
     * first failing check picks the message. A logged-in Spotify skips the internet check and
     * switches at once.
     */
    private fun onSpotifyButtonPressed() {
        // If no view is attached, nothing happens, not even the switch.
        view?.let {
            if (it.isSpotifyInstalled()) {
                if (spotifyService.isSpotifyAppVersionAllowToAuthorize()) {
                    if (!spotifyService.isLoggedIn) {
                        if (App.instance.isInternetAvailable()){
                            AnalyticsManager.oneTouchLoginStarted()
                            it.loginSpotify()
                        } else {
                            it.showNoInternet(MusicServiceType.Spotify)
                        }
                    } else {
                        switchToMusicService(MusicServiceType.Spotify)
                    }
                } else {
                    it.showUpdateSpotifyViaPlayStore()
                }
            } else {
                // The Play Store prompt needs both the store on the device and Spotify listed in
                // it. Otherwise a generic install message is shown.
                if (App.instance.isPlayStoreAvailable() && it.isSpotifyExistInMarket()) {
                    it.showInstallSpotifyViaPlayStore()
                } else {
                    it.showInstallSpotify()
                }
            }
        }
    }
    
    /**
     * Unlike Spotify, Amazon has no install or version check, only login state and internet.
     */
    private fun onAmazonButtonPressed() {
        if (!amazonService.isLoggedIn) {
            if (App.instance.isInternetAvailable()){
                AnalyticsManager.oneTouchLoginStarted()
                view?.loginAmazon()
            } else {
                view?.showNoInternet(MusicServiceType.Amazon)
            }
        } else {
            switchToMusicService(MusicServiceType.Amazon)
        }
    }

    override fun onCheveronPressed() {
        postDisplayPresetsEvent()
    }

    override fun openPresets() {
        postDisplayPresetsEvent()
    }

    /**
     * The chevron and openPresets both go through here. Presets open only for a logged-in current
     * service. Otherwise the view is closed.
     */
    private fun postDisplayPresetsEvent() {
        val currService = oneTouchMusic.currentMusicService
        if (currService != null && currService.service.isLoggedIn)
            AppEventBus.post(DisplayPresetsEvent(false))
        else
            view?.close()
    }

    override fun onBackPressed() {
        // Back always returns to speaker controls, whatever the login state.
        AppEventBus.post(DisplaySpeakerControlsEvent())
    }
}
