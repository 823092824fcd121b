/*
 * Drives the music menu screen for the active device, translating app-wide events from AppEventBus
 * into view navigation and tracking the one-touch tutorial state in UserPrefs. On start it
 * subscribes to the navigation and tutorial events. Each handler runs on the main thread and
 * reaches the view through safe calls, so a missing view is ignored. The initial screen is chosen
 * by initView from the logged-in music services. Losing the device, either at start or later by
 * disconnect, closes the view.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.IMusicMenuPresenter
import com.garnelix.ue.howhigh.contract.IMusicMenuView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayMusicSearchEvent
import com.garnelix.ue.howhigh.events.event.DisplayPresetsEvent
import com.garnelix.ue.howhigh.events.event.DisplaySelectMusicServicesEvent
import com.garnelix.ue.howhigh.events.event.DisplaySpotifyContentEvent
import com.garnelix.ue.howhigh.events.event.MusicSearchCompleteEvent
import com.garnelix.ue.howhigh.events.event.OneTouchTutorialDoneEvent
import com.garnelix.ue.howhigh.events.event.OneTouchTutorialSkipEvent
import com.garnelix.ue.howhigh.events.event.PresetsClosedEvent
import com.garnelix.ue.howhigh.utils.PermissionUtility

import timber.log.Timber

class MusicMenuPresenter(deviceManager: DeviceManager,
                         val userPrefs: UserPrefs,
                         val oneTouchMusic: OneTouchMusic,
                         private val permissionUtility: PermissionUtility)
    : ActiveDeviceDependedPresenter<IMusicMenuView>(deviceManager), IMusicMenuPresenter {

    override fun getPermissions(): ArrayList<String> {
        return permissionUtility.permissions
    }

    override fun onStart() {
        super.onStart()

        Timber.d("Starting presenter")

        // All eight subscriptions go to subscribeToVisibleLifecycle in one call, with the spread
        // operator passing the array as its vararg argument.
        subscribeToVisibleLifecycle(*arrayOf(
                AppEventBus.listen(DisplayPresetsEvent::class.java)
                        .observeOnMainThread()
                        .subscribe { view?.showPresets() },
                AppEventBus.listen(DisplayMusicSearchEvent::class.java)
                        .observeOnMainThread()
                        .subscribe { view?.showMusicSearch(it.service, it.withBackStack) },
                AppEventBus.listen(DisplaySpotifyContentEvent::class.java)
                        .observeOnMainThread()
                        .subscribe { view?.showSpotifyContent(it.uri) },
                AppEventBus.listen(OneTouchTutorialSkipEvent::class.java)
                        .observeOnMainThread()
                        .subscribe { onTutorialSkipped(it.finalTutorialStep) },
                AppEventBus.listen(OneTouchTutorialDoneEvent::class.java)
                        .observeOnMainThread()
                        .subscribe { onTutorialDone(it.finalTutorialStep) },
                AppEventBus.listen(DisplaySelectMusicServicesEvent::class.java)
                        .observeOnMainThread()
                        .subscribe { view?.showMusicServices() },
                AppEventBus.listen(PresetsClosedEvent::class.java)
                        .observeOnMainThread()
                        .subscribe {
                            // After presets close, the tutorial appears only if it was never
                            // marked shown and the current service has at least one preset;
                            // otherwise the menu closes.
                            if (!userPrefs.isOneTouchTutorialShown && oneTouchMusic.currentServicePresetList.isNotEmpty()) {
                                view?.showOneTouchTutorial()
                            } else {
                                view?.close()
                            }
                        },
                AppEventBus.listen(MusicSearchCompleteEvent::class.java)
                        .observeOnMainThread()
                        .subscribe {
                            // A finished search leads to the tutorial until it has been marked
                            // shown once, and to presets after that.
                            if(!userPrefs.isOneTouchTutorialShown) {
                                view?.showOneTouchTutorial()
                            } else {
                                view?.showPresets()
                            }
                        }
        ))

        // The Elvis operator closes the view when there is no active device; this runs after
        // subscribing, so the subscriptions are registered even in that case.
        device ?: view?.close()
    }

    override fun initView(startLoginToService: MusicServiceType?) {
        // Because && binds tighter than ||, the service list shows when nothing is logged in, or
        // when a requested service is not logged in. Example: with only Spotify logged in, a null
        // request shows presets, while a request for a type that is not logged in shows the list
        // with the first argument false.
        if (oneTouchMusic.getLoggedMusicServices().isEmpty() || startLoginToService != null && !oneTouchMusic.getLoggedMusicServices().contains(startLoginToService)) {
            view?.showMusicServices(oneTouchMusic.getLoggedMusicServices().isEmpty(), startLoginToService)
        } else {
            view?.showPresets()
        }
    }

    /*
   * Tutorial done
   */
    private fun onTutorialDone(finalTutorialStep: Int) {
        AnalyticsManager.oneTouchIntroTutorialComplete()
        // Setting this flag makes later PresetsClosedEvent and MusicSearchCompleteEvent handlers
        // skip the tutorial, and the next line clears isOneTouchButtonRemoved.
        userPrefs.isOneTouchTutorialShown = true
        userPrefs.isOneTouchButtonRemoved = false
        // When the current service is Spotify, the menu closes; any other service returns to
        // presets.
        if (oneTouchMusic.currentMusicService == MusicServiceType.Spotify) {
            view?.close()
        } else {
            view?.showPresets()
        }
    }

    /**
     * Tutorial skipped
     */
    private fun onTutorialSkipped(finalTutorialStep: Int) {
        // This records the same analytics completion as onTutorialDone but leaves
        // isOneTouchTutorialShown unset, so the tutorial can appear again on a later presets close
        // or search completion.
        AnalyticsManager.oneTouchIntroTutorialComplete()
        view?.close()
    }

    override fun onDeviceDisconnected(device: Device) {
        // The superclass handling runs first, and then the menu closes for any disconnected
        // device.
        super.onDeviceDisconnected(device)
        view?.close()
    }
}
