package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.centurion.getActiveDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonService
import com.garnelix.ue.boom.core.onetouch.amazon.event.AmazonCantPlayPresetEvent
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyService
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.ble.BLEGenericDiscoveryInfo
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.events.event.AudioServiceEndedEvent
import com.garnelix.ue.howhigh.events.event.AudioServiceStartedEvent
import com.garnelix.ue.howhigh.events.event.DisplayLocationPermissionDialogEvent
import com.garnelix.ue.howhigh.events.event.OnNavigationBarMaskClickedEvent
import com.garnelix.ue.howhigh.events.event.PowerCancelEvent
import com.garnelix.ue.howhigh.events.event.PowerOffEvent
import com.garnelix.ue.howhigh.events.event.PowerOnEvent
import com.garnelix.ue.howhigh.events.event.RemoveLocationPermissionDialogEvent
import com.garnelix.ue.howhigh.events.event.RemoveOneTouchConfirmedEvent
import com.garnelix.ue.howhigh.events.event.SharedElementTransitionFinishedEvent
import com.garnelix.ue.howhigh.manager.ActiveAudioDeviceManager
import com.garnelix.ue.howhigh.ui.adapter.ControlButtonsPageAdapter.ControlButton
import com.garnelix.ue.howhigh.utils.isFeatureSupported

class SpeakerControlsPresenter : VolumeControlPresenter<ISpeakerControlsView>(), ISpeakerControlsPresenter {

    private lateinit var sppDiscoverer: SPPDiscoverer
    private lateinit var bleDiscoverer: BLEDiscoverer
    private lateinit var activeAudioDeviceManager: ActiveAudioDeviceManager
    lateinit var oneTouchMusic: OneTouchMusic
        private set
    private lateinit var spotifyService: SpotifyService
    private lateinit var amazonService: AmazonService
    private lateinit var chronicler: DeviceChronicler

    private var startedTime: Long = 0L
    private var shouldPostponeSpeakerColorUpdates = false
    private var isNavigationToSpeakerListActive = false
    private var inTransitionState = false
    private var isMegaphoneClicked = false

    override fun onStart() {
        super.onStart()
        // startedTime is reset on every start, so it always measures from the latest onStart.
        startedTime = System.currentTimeMillis()
        // These flags are cleared on each start so that state from an earlier visible period does
        // not carry over.
        isNavigationToSpeakerListActive = false
        inTransitionState = false
        isMegaphoneClicked = false

        observeAppEvent<PowerCancelEvent> { showPowerProcessing(false) }

        // The removal preferences are written before initOneTouchPanel runs, so the rebuilt panel
        // reads the removed state.
        observeAppEvent<RemoveOneTouchConfirmedEvent> {
            userPrefs.setOneTouchButtonRemoved(true)
            userPrefs.setOneTouchTutorialShown(false)
            removeOneTouchTooltip(true)
            initOneTouchPanel()
        }

        observeAppEvent<AudioServiceStartedEvent> {
            view?.connectMediaBrowser()
        }

        observeAppEvent<AudioServiceEndedEvent> {
            view?.disconnectMediaBrowser()
        }

        observeAppEvent<PowerOffEvent> { powerOffAction() }

        observeAppEvent<PowerOnEvent> { connectAction(true) }

        observeAppEvent<DisplayLocationPermissionDialogEvent> {
            view?.showPermissionDialog()
        }

        observeAppEvent<RemoveLocationPermissionDialogEvent> {
            view?.removePermissionDialog()
        }

        observeAppEvent<SharedElementTransitionFinishedEvent> {
            // Speaker color updates are held back while the shared element transition runs; once
            // it finishes, the flag is cleared and the color is applied again from the current
            // device.
            this.shouldPostponeSpeakerColorUpdates = false
            updateSpeakerColor(device)
            checkRamPopup()
        }

        observeAppEvent<OnNavigationBarMaskClickedEvent> { view?.onNavigationBarClicked() }

        // Every subscription here is bound to the visible lifecycle.
        subscribeToVisibleLifecycle(
                oneTouchMusic.getActiveMusicService()
                        .applyBackgroundTaskSchedulers()
                        .subscribe { updateSkipVisible() },

                bleDiscoverer.observeDiscovery
                        .filter { it.info is BLEGenericDiscoveryInfo }
                        .filter { it.info.address == address }
                        .observeOnMainThread()
                        .subscribe {
                            val info = it.info
                            // The upstream filter already admits only BLEGenericDiscoveryInfo, but
                            // this check is still what lets the compiler smart-cast info for
                            // bleInfoUpdated.
                            if(info is BLEGenericDiscoveryInfo) {
                                bleInfoUpdated(info)
                            }
                        },

                spotifyService.observePlayerRestrictions
                        .applyBackgroundTaskSchedulers()
                        .filter { oneTouchMusic.getCurrentMusicService() === MusicServiceType.Spotify }
                        .subscribe {
                            // If the previous restriction had "skip next" is set to true but now
                            // it is false, then show proper popup
                            if (it.previous?.canSkipNext == true && !it.current.canSkipNext) {
                                view?.showSkipLimitReachedDialog(MusicServiceType.Spotify)
                            }
                        },

                oneTouchMusic.getCantPlayPresetListener()
                        .applyBackgroundTaskSchedulers()
                        .filter { it is AmazonCantPlayPresetEvent }
                        .map { it as AmazonCantPlayPresetEvent }
                        .subscribe(
                                { view?.showAmazonCantPlayPreset(it.generalErrorReport) },{ it.printStackTrace() }),

                amazonService.getDeviceConflictListener()
                        .applyBackgroundTaskSchedulers()
                        .subscribe { view?.showAmazonDeviceConflict(it.report, it.playbackEventCollector) },

                activeAudioDeviceManager
                        .observeActiveMediaDevice
                        .startWith(activeAudioDeviceManager.activeA2dpDeviceAddress)
                        .applyBackgroundTaskSchedulers()
                        .subscribe {
                            updateActiveDeviceLabel()
                        },

                sppDiscoverer.observeDiscovery
                        .applyBackgroundTaskSchedulers()
                        .subscribe {
                            updateActiveDeviceLabel()
                        }

        )
        // One-time setup runs after the subscriptions are registered, so updates that come in
        // during setup still reach the handlers.
        fetchEQProfileProvider()
        initOneTouchPanel()
        initOneTouchPanelPlayback()
        updateSkipVisible()
        update(device)
        startBatteryCheckTimer()
        checkMegaphoneState(false)
        updateActiveDeviceLabel()
        view?.let {
            // POWER is always the first control, and the order in which items are added is the
            // order passed to setControls.
            val controls = mutableListOf<ControlButton>()
            controls.add(ControlButton.POWER)
            if (isMegaphoneFeatureSupported()) {
                controls.add(ControlButton.MEGAPHONE)
            }

            // CHANNEL and OUTDOOR are added only when an active device record exists, so with no
            // record the controls are just POWER plus MEGAPHONE if supported.
            val record = chronicler.getActiveDeviceRecord()
            if (record != null) {
                if (isMultiChannelSupported()) {
                    controls.add(ControlButton.CHANNEL)
                }
                if (record.isFeatureSupported(Feature.OUTDOOR)) {
                    controls.add(ControlButton.OUTDOOR)
                }
            }

            it.setControls(controls)
        }
        showAppropriateTooltipIfNeed()
        // The inactive-speaker dialogs for megaphone and volume are dismissed whenever the device
        // is not on SPP, including when device is null.
        if (device?.connectionType != ConnectionType.SPP) {
            view?.hideInactiveSpeakerForMegaphoneDialog()
            view?.hideInactiveSpeakerForVolumeDialog()
        }
    }
}
