/*
 * Backs the one-touch music settings screen, which has one row per MusicServiceType showing the
 * logged-in user or a logged-out state. On start every row is filled. The presenter then follows
 * oneTouchMusic's login status stream, refreshing the row that changed and reporting playlists,
 * login, logout, errors and the active service to analytics. A click asks to confirm logout for a
 * logged-in service, or opens login for the others. A confirmed logout calls the service's logout.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.common.model.LoginStatus
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.IOneTouchToMusicSettingsPresenter
import com.garnelix.ue.howhigh.contract.IOneTouchToMusicSettingsView

import timber.log.Timber

class OneTouchToMusicSettingsPresenter(
    deviceManager: DeviceManager,
    val oneTouchMusic: OneTouchMusic
) :
    ActiveDeviceDependedPresenter<IOneTouchToMusicSettingsView>(deviceManager),
    IOneTouchToMusicSettingsPresenter {

    override fun onStart() {
        super.onStart()

        // Fills each row from the service's current isLoggedIn state, before any status emission
        // arrives.
        for (type in MusicServiceType.values()) {
            updateItem(type)

        }

        subscribeToVisibleLifecycle(
            oneTouchMusic.musicServiceLoginStatusObservable
                .applyBackgroundTaskSchedulers()
                .subscribe { (type, status) ->
                    updateItem(type)
                    when (type) {
                        // Only Amazon and Spotify get playlist reports: 0 when the new status is
                        // LoggedIn, and null for any other status.
                        MusicServiceType.Amazon -> AnalyticsManager.registerAmazonMusicPlaylists(if (status == LoginStatus.LoggedIn) 0 else null)
                        MusicServiceType.Spotify -> AnalyticsManager.registerSpotifyMusicPlaylists(if (status == LoginStatus.LoggedIn) 0 else null)
                        else -> {}
                    }
                    when (status) {
                        // Any status outside these three is not reported.
                        LoginStatus.LoggedIn -> AnalyticsManager.oneTouchMusicServiceLogin(type)
                        LoginStatus.LoggedOut -> AnalyticsManager.oneTouchMusicServiceLogout(type)
                        LoginStatus.Error -> AnalyticsManager.oneTouchMusicServiceLoginError(type)
                        else -> {}
                    }
                    when {
                        // The active service is the newly logged-in type, otherwise the first of
                        // getLoggedMusicServices, otherwise null. For example, logging out Spotify
                        // while that list still holds Amazon reports Amazon.
                        status == LoginStatus.LoggedIn ->
                            AnalyticsManager.oneTouchActiveService(type)
                        oneTouchMusic.getLoggedMusicServices().isNotEmpty() ->
                            AnalyticsManager.oneTouchActiveService(oneTouchMusic.getLoggedMusicServices().firstOrNull())
                        else -> AnalyticsManager.oneTouchActiveService(null)
                    }
                }
        )
    }

    private fun updateItem(musicServiceType: MusicServiceType) {
        // A logged-in row waits for the user name, which is fetched asynchronously. A logged-out
        // row is updated at once.
        if (musicServiceType.service.isLoggedIn) {
            subscribeToVisibleLifecycle(
                musicServiceType.service.getUserName()
                    .applyBackgroundTaskSchedulers()
                    .subscribe({
                        view?.showUser(musicServiceType, it)
                    }, {
                        // On failure the row still goes through showUser, with an empty name.
                        Timber.e(it, "failed to obtain user name")
                        view?.showUser(musicServiceType, "")
                    })
            )
        } else {
            view?.showUserLoggedOut(musicServiceType)
        }
    }

    override fun onItemClicked(musicServiceType: MusicServiceType) {
        // Chooses the dialog from the service's login state at click time.
        if (musicServiceType.service.isLoggedIn) {
            view?.showLogOutConfirmation(musicServiceType)
        } else {
            view?.showLoginToMusicService(musicServiceType)
        }
    }

    override fun onMusicServiceLogoutConfirmed(musicServiceType: MusicServiceType) {
        musicServiceType.service.logout()
    }
}
