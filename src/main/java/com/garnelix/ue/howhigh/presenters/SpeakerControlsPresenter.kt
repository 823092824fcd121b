/*
 * Drives the controls screen for one active speaker. It reads the connected Device when there is
 * one, and otherwise falls back to the stored chronicler record and the BLE beacon info. From
 * these it pushes battery, name, colour, buttons, outdoor EQ state, the update badge and the One
 * Touch state to the view. Lifecycle callbacks and connect, disconnect and active-device callbacks
 * all end in update(), which re-queries each piece. Power handling is a state machine in
 * currentPowerState, driven by one shared powerOnOffTimer until restoreToDefaultPowerState resets
 * it. Megaphone gain moves along a fixed seven-step list stored in userPrefs.
 */
package com.garnelix.ue.howhigh.presenters

import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.alarm.AlarmRepository
import com.garnelix.ue.boom.core.alarm.AlarmService
import com.garnelix.ue.boom.core.alarm.edit
import com.garnelix.ue.boom.core.alarm.getAlarmSettings
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.assetmanager.getDeviceTypeFromWeb
import com.garnelix.ue.boom.core.centurion.activeDeviceAddress
import com.garnelix.ue.boom.core.centurion.activeDeviceInfo
import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.centurion.isFeatureSupported
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.edit
import com.garnelix.ue.boom.core.chronicler.getRecord
import com.garnelix.ue.boom.core.chronicler.updateColorInChonicler
import com.garnelix.ue.boom.core.chronicler.updateNameInChonicler
import com.garnelix.ue.boom.core.eq.EQProfileProviderFactory
import com.garnelix.ue.boom.core.eq.IEQProfileProvider
import com.garnelix.ue.boom.core.megaphone.MegaphoneManager
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonService
import com.garnelix.ue.boom.core.onetouch.amazon.event.AmazonCantPlayPresetEvent
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyService
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.ble.BLEGenericDiscoveryInfo
import com.garnelix.ue.centurion.blockparty.BlockPartyManager
import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.centurion.cpp.notificate.notification.ActiveSourceChangeEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.BatteryStatusChangedNotification
import com.garnelix.ue.centurion.cpp.notificate.notification.DeviceNameChangedEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.EQChangedEvent
import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.devicedata.SoundProfile
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.FeatureProviderFactory
import com.garnelix.ue.centurion.grouping.GroupingManager
import com.garnelix.ue.centurion.grouping.utils.isConnected
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.getUserSOC
import com.garnelix.ue.centurion.utils.isCPP
import com.garnelix.ue.centurion.utils.isLegacy
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.centurion.utils.retryWithDelay
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.analytics.AnalyticsValues
import com.garnelix.ue.howhigh.analytics.performance.PerformanceManager
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.contract.PowerState
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.AudioServiceEndedEvent
import com.garnelix.ue.howhigh.events.event.AudioServiceStartedEvent
import com.garnelix.ue.howhigh.events.event.BlockVolumeIncreaseEvent
import com.garnelix.ue.howhigh.events.event.DisplayForceConnectEvent
import com.garnelix.ue.howhigh.events.event.DisplayLocationPermissionDialogEvent
import com.garnelix.ue.howhigh.events.event.DisplayMusicServicesEvent
import com.garnelix.ue.howhigh.events.event.DisplayPowerOffModalEvent
import com.garnelix.ue.howhigh.events.event.DisplayPresetsEvent
import com.garnelix.ue.howhigh.events.event.MCAudioChannelSelectedEvent
import com.garnelix.ue.howhigh.events.event.MagicButtonAppEvent
import com.garnelix.ue.howhigh.events.event.OnNavigationBarMaskClickedEvent
import com.garnelix.ue.howhigh.events.event.PowerCancelEvent
import com.garnelix.ue.howhigh.events.event.PowerOffEvent
import com.garnelix.ue.howhigh.events.event.PowerOnEvent
import com.garnelix.ue.howhigh.events.event.PowerOnFailedGoSettingsEvent
import com.garnelix.ue.howhigh.events.event.RemoveLocationPermissionDialogEvent
import com.garnelix.ue.howhigh.events.event.RemoveOneTouchConfirmedEvent
import com.garnelix.ue.howhigh.events.event.RemoveOneTouchSelectedEvent
import com.garnelix.ue.howhigh.events.event.SettingsSelectedEvent
import com.garnelix.ue.howhigh.events.event.SharedElementTransitionFinishedEvent
import com.garnelix.ue.howhigh.events.event.SpeakersListSelectedEvent
import com.garnelix.ue.howhigh.events.event.UpdateThemeEvent
import com.garnelix.ue.howhigh.manager.ActiveAudioDevice
import com.garnelix.ue.howhigh.manager.ActiveAudioDeviceManager
import com.garnelix.ue.howhigh.manager.ram.RamFeaturePromptManager
import com.garnelix.ue.howhigh.model.RamPopupType
import com.garnelix.ue.howhigh.model.SpeakerListTransitionData
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.ota.OTAState
import com.garnelix.ue.howhigh.ui.adapter.ControlButtonsPageAdapter.ControlButton
import com.garnelix.ue.howhigh.ui.adapter.TutorialPagerAdapter.Tutorial
import com.garnelix.ue.howhigh.ui.button.ChannelControlButton
import com.garnelix.ue.howhigh.utils.PermissionUtility
import com.garnelix.ue.howhigh.view.base.IView
import com.garnelix.ue.howhigh.utils.areSeveralDevicesFound
import com.garnelix.ue.howhigh.utils.getColorInfo
import com.garnelix.ue.howhigh.utils.isAdk3
import com.garnelix.ue.howhigh.utils.isFeatureSupported
import com.garnelix.ue.howhigh.utils.powerOnDevice
import com.garnelix.ue.howhigh.utils.triggerBTConnectionOnDevice
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.exceptions.BleGattCharacteristicException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Optional
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.jvm.optionals.getOrNull
import timber.log.Timber

/**
 * Presenter of the speaker controls screen: the speaker's battery, name and
 * colour, the supported buttons, the One Touch bar and panel, and the power
 * button.
 */
class SpeakerControlsPresenter(
    deviceManager: DeviceManager,
    deviceInfoProvider: DeviceInfoProvider,
    blockPartyManager: BlockPartyManager,
    val bleDiscoverer: BLEDiscoverer,
    val sppDiscoverer: SPPDiscoverer,
    val groupingManager: GroupingManager,
    val otaManager: OTAManager,
    val chronicler: DeviceChronicler,
    val userPrefs: UserPrefs,
    val oneTouchMusic: OneTouchMusic,
    val spotifyService: SpotifyService,
    val amazonService: AmazonService,
    val permissionUtility: PermissionUtility,
    private val megaphoneManager: MegaphoneManager,
    private val alarmRepository: AlarmRepository,
    private val activeAudioDeviceManager: ActiveAudioDeviceManager,
    private val ramFeaturePromptManager: RamFeaturePromptManager
) : VolumeControlPresenter<ISpeakerControlsView>(deviceManager, blockPartyManager, deviceInfoProvider),
    ISpeakerControlsPresenter {

    companion object {
        /**
         * Serves two timers: startConnectingTimer reads it as 25 seconds, and startPowerOnTimer
         * reads it as 25 one-second ticks, so both give up after about 25 s.
         */
        private const val BLE_CONNECTION_TIMEOUT = 25L
        /**
         * Seconds the power-off progress stays in TURNING_OFF before showTurnedOff moves it to
         * TURNED_OFF.
         */
        private const val POWER_OFF_TIMEOUT = 3L
        private const val IGNORE_BEACON_STATE_TIMEOUT = 10_000L
        /**
         * Milliseconds. It is the power-on tick period, the pause after TURNED_OFF, and the
         * minimum gap between the SPP disconnection and a beacon that counts as new.
         */
        private const val ONE_SECOND = 1_000L
        /**
         * Seconds between the periodic battery refreshes in startBatteryCheckTimer.
         */
        private const val BATTERY_CHECK_TIMER = 30L
        private const val MEGAPHONE_MAX_VOLUME_LEVEL = 0.70

        /**
         * True for the three progress states of a power-on. onDeviceConnected resets the power
         * state only while one of these is active.
         */
        private fun PowerState.isPoweringOn(): Boolean {
            return this == PowerState.TURNING_ON ||
                    this == PowerState.CONNECTION ||
                    this == PowerState.HANG_TIGHT
        }

        /**
         * Poll period in milliseconds for updateDisconnectedOnNewBleInfo.
         */
        private const val UI_BACKGROUND_LYRICS_INTERVAL_MILLIS = 300L
        /**
         * Milliseconds after an SPP disconnection during which the beacon's power status is not
         * used to show the disconnected speaker as on.
         */
        private const val MIN_TIME_AFTER_SPP_DISCONNECT = 10_000L

        /**
         * Milliseconds since the SPP disconnection. processPowerPress needs this much time to pass
         * before it acts on beacon state or treats a missing beacon as meaningful.
         */
        private const val SPIKE = 10000L

        /**
         * Compared with the tick index in startPowerOnTimer, not used as a duration.
         */
        private const val TIMER_ONE_SECOND = 1L

        private fun isOff(powerState: PowerState) = powerState == PowerState.TURNING_OFF || powerState == PowerState.TURNED_OFF

        /**
         * Fraction of maxLevel at which checkMegaphoneVolume shows the tooltip and blocks
         * increases. For example, maxLevel 31 gives 21.7, so level 22 or higher triggers it.
         */
        private const val MEGAPHONE_VOLUME_REACHED_PROCENTAGE = 0.7
    }

    /**
     * While true, update() skips the colour and RAM popup refresh.
     * SharedElementTransitionFinishedEvent clears the flag and then performs both.
     */
    var shouldPostponeSpeakerColorUpdates = false
    /**
     * Power button progress state. DEFAULT is idle, and every path that ends a power action goes
     * through restoreToDefaultPowerState.
     */
    var currentPowerState: PowerState = PowerState.DEFAULT
    /**
     * Every assignment runs checkMegaphoneVolume. So even clearing the flag posts a
     * BlockVolumeIncreaseEvent and hides the volume tooltip.
     */
    var isMegaphoneMode: Boolean = false
        private set(value) {
            field = value
            checkMegaphoneVolume()
        }
    /**
     * Marks a user tap on the megaphone button. It is handed once to view.updateMegaphoneState,
     * and start and stop then clear it.
     */
    private var isMegaphoneClicked: Boolean = false
    var shouldShowTooltipAgain = true
    /**
     * Last PlaybackStateCompat state reported by the media session. onPlaybackInfoChanged reads it
     * to choose between the initial view and the full playback view.
     */
    private var currentPlaybackState = 0
    private var skipTriggered = false
    private var batteryTimer: Disposable? = null
    /**
     * While true, onActiveDeviceChange ignores changes, so clearing the active address for the
     * speaker list does not reset this screen. onStart and onDetach clear it.
     */
    private var inTransitionState = false
    var isNavigationToSpeakerListActive = false
    private var isRemotePowerOnRunning = false
    /**
     * Shared by the power-on, connecting and power-off timers. Each start disposes the previous
     * timer, and updateProcessState disposes it whenever the state is DEFAULT.
     */
    private var powerOnOffTimer: Disposable? = null
    /**
     * startedTime and stoppedTime are wall-clock milliseconds. checkMegaphoneState compares them
     * with App.activeDeviceDisconnectedTime.
     */
    private var startedTime = 0L
    private var stoppedTime = 0L
    private var waitingForNewBleInfoDisposable: Disposable? = null
    /**
     * Whether this controls page is the selected one. It goes to the view together with the
     * outdoor state, and the One Touch tooltip on a magic button event requires it.
     */
    private var isSelected = false
    /**
     * These two flags last only as long as this presenter instance. The matching userPrefs flags
     * keep the persistent "do not show again" choice.
     */
    private var isInactiveSpeakerForVolumePopupClosed = false
    private var isInactiveSpeakerForMegaphonePopupClosed = false
    /**
     * Loaded asynchronously by fetchEQProfileProvider. onOutdoorClicked does nothing until it is
     * set.
     */
    private var eqProfileProvider: IEQProfileProvider? = null

    // Volume level for each megaphone step
    private val megaphoneSteps: List<Float> = mutableListOf<Float>().apply {
        // Steps are looked up with indexOf, so a gain must equal one of these floats exactly. The
        // UI shows the index plus one; for example, 0.96 is step 2 of 7.
        addAll(
            listOf(
                0F,
                0.96F,
                1.36F,
                1.91F,
                2.70F,
                3.82F,
                5.40F,
            )
        )
    }
    /**
     * The total step count (7), passed to the view with the 1-based current step.
     */
    private val megaphoneStepsCount = megaphoneSteps.size
    var isSkipEnabled = false

    override fun onCreate() {
        super.onCreate()
        // Restores the stored gain before any later code reads megaphoneManager.gainLevel.
        setInitialMegaphoneLevel()
        // Magic button events are filtered to the chronicler's active speaker, so presses from
        // other speakers are ignored.
        subscribeToLifecycle(
            AppEventBus.listen(MagicButtonAppEvent::class.java)
                .observeOnMainThread()
                .subscribe {
                    if (it.device.address == chronicler.activeDeviceRecord?.address) {
                        onMagicButtonEvent()
                    }
                }
        )
    }

    override fun onStart() {
        super.onStart()
        // Recorded before checkMegaphoneState(false) runs further down, because that check
        // compares it with the disconnection time.
        startedTime = System.currentTimeMillis()
        isNavigationToSpeakerListActive = false
        inTransitionState = false
        isMegaphoneClicked = false

        observeAppEvent<PowerCancelEvent> { showPowerProcessing(false) }

        // Removing the One Touch button also re-arms its tutorial and hides the tooltip.
        // removeOneTouchTooltip(true) then moves on to the navigation or buttons tooltip.
        observeAppEvent<RemoveOneTouchConfirmedEvent> {
            userPrefs.isOneTouchButtonRemoved = true
            userPrefs.isOneTouchTutorialShown = false
            removeOneTouchTooltip(true)
            initOneTouchPanel()
        }

        observeAppEvent<AudioServiceStartedEvent> {
            view?.connectMediaBrowser()
        }

        observeAppEvent<AudioServiceEndedEvent> {
            view?.disconnectMediaBrowser()
        }

        // Both power events come from outside this screen. PowerOnEvent goes straight to a forced
        // BT connection and bypasses the checks in processPowerPress.
        observeAppEvent<PowerOffEvent> { powerOffAction() }

        observeAppEvent<PowerOnEvent> { connectAction(true) }

        observeAppEvent<DisplayLocationPermissionDialogEvent> {
            view?.showPermissionDialog()
        }

        observeAppEvent<RemoveLocationPermissionDialogEvent> {
            view?.removePermissionDialog()
        }

        // Marks the end of the shared element transition. The colour and RAM popup work that
        // update() postponed runs now.
        observeAppEvent<SharedElementTransitionFinishedEvent> {
            this.shouldPostponeSpeakerColorUpdates = false
            updateSpeakerColor(device)
            checkRamPopup()
        }

        observeAppEvent<OnNavigationBarMaskClickedEvent> { view?.onNavigationBarClicked() }

        // Streams that refresh skip visibility, beacon-based battery and power state, Spotify skip
        // limits, Amazon errors and the active audio device label.
        subscribeToVisibleLifecycle(
                oneTouchMusic.activeMusicService
                        .applyBackgroundTaskSchedulers()
                        .subscribe { updateSkipVisible() },

                bleDiscoverer.observeDiscovery
                        .filter { it.info is BLEGenericDiscoveryInfo }
                        .filter { it.info.address == address }
                        .observeOnMainThread()
                        .subscribe {
                            // Only generic beacons whose address matches this speaker get here.
                            // The second type check is needed so that info is smart-cast for
                            // bleInfoUpdated.
                            val info = it.info
                            if(info is BLEGenericDiscoveryInfo) {
                                bleInfoUpdated(info)
                            }
                        },

                spotifyService.observePlayerRestrictions
                        .applyBackgroundTaskSchedulers()
                        .filter { oneTouchMusic.currentMusicService === MusicServiceType.Spotify }
                        .subscribe {
                            // If the previous restriction had "skip next" is set to true but now
                            // it is false, then show proper popup
                            if (it.previous?.canSkipNext == true && !it.current.canSkipNext) {
                                view?.showSkipLimitReachedDialog(MusicServiceType.Spotify)
                            }
                        },

                oneTouchMusic.cantPlayPresetListener
                        .applyBackgroundTaskSchedulers()
                        .filter { it is AmazonCantPlayPresetEvent }
                        .map { it as AmazonCantPlayPresetEvent }
                        .subscribe(
                                { view?.showAmazonCantPlayPreset(it.generalErrorReport) },{ it.printStackTrace() }),

                amazonService.deviceConflictListener
                        .applyBackgroundTaskSchedulers()
                        .subscribe { view?.showAmazonDeviceConflict(it.report, it.playbackEventCollector) },

                activeAudioDeviceManager
                        .observeActiveMediaDevice
                        .startWith(activeAudioDeviceManager.activeA2dpDeviceAddress)
                        .applyBackgroundTaskSchedulers()
                        .subscribe {
                            // Runs once at subscription, because startWith pushes the current A2DP
                            // address, and then again on each change.
                            updateActiveDeviceLabel()
                        },

                sppDiscoverer.observeDiscovery
                        .applyBackgroundTaskSchedulers()
                        .subscribe {
                            updateActiveDeviceLabel()
                        }

        )
        // The one-shot refreshes run after the subscriptions, starting with the EQ provider so
        // that outdoor clicks work once it arrives.
        fetchEQProfileProvider()
        initOneTouchPanel()
        initOneTouchPanelPlayback()
        updateSkipVisible()
        // update(device) does most of the refresh. The battery timer and the megaphone resume
        // check follow it.
        update(device)
        startBatteryCheckTimer()
        checkMegaphoneState(false)
        updateActiveDeviceLabel()
        // POWER is always the first control. CHANNEL and OUTDOOR are added only when a stored
        // record exists and its features allow them.
        view?.let {
            val controls = mutableListOf<ControlButton>()
            controls.add(ControlButton.POWER)
            if (isMegaphoneFeatureSupported()) {
                controls.add(ControlButton.MEGAPHONE)
            }

            val record = chronicler.activeDeviceRecord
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
        // The inactive speaker dialogs apply only to an SPP-connected speaker, so any other
        // connection state dismisses them.
        if (device?.connectionType != ConnectionType.SPP) {
            view?.hideInactiveSpeakerForMegaphoneDialog()
            view?.hideInactiveSpeakerForVolumeDialog()
        }
    }

    override fun shouldPostponeSpeakerColorUpdates(postpone: Boolean) {
        shouldPostponeSpeakerColorUpdates = postpone
    }

    /**
     * The label shows only when a Bluetooth A2DP device is active and several SPP speakers are
     * found. Its value says whether that A2DP device is this speaker.
     */
    private fun updateActiveDeviceLabel() {
        if (activeAudioDeviceManager.activeA2dpDeviceAddress is ActiveAudioDevice.BluetoothAudioDevice && sppDiscoverer.areSeveralDevicesFound()
        ) {
            view?.showActiveAudioDeviceLabel(isAudioDeviceActive())
        } else {
            view?.showActiveAudioDeviceLabel(false)
        }
    }

    override fun onOutdoorClicked() {
        Timber.d("Outdoor clicked")
        val deviceRec = chronicler.activeDeviceRecord
        // Both the stored record and the EQ provider are required; without either, the click is
        // ignored.
        val profileProvider = eqProfileProvider
        if ((deviceRec == null) || (profileProvider == null)) {
            return
        }
        val outdoorProfile = profileProvider.getProfile(EQSetting.OUTDOOR)

        // Toggle. It reads the speaker's current EQ. If it is not OUTDOOR, it applies the outdoor
        // profile; otherwise it restores the record's latest saved setting and profile. It then
        // emits whether outdoor is now on.
        device?.let {
            subscribeToVisibleLifecycle(
                it.getEQSetting()
                    .observeOnMainThread()
                    .flatMap { current ->
                        Timber.d("Current EQ for outdoor: $current, saved EQ: ${chronicler.activeDeviceRecord!!.latestEQSetting}")
                        val enable = current != EQSetting.OUTDOOR
                        val eqSetting: EQSetting
                        val eqProfile: EQProfile

                        if (enable) {
                            eqSetting = outdoorProfile.setting
                            eqProfile = outdoorProfile.eqProfile
                        } else {
                            eqSetting = chronicler.activeDeviceRecord!!.latestEQSetting
                            eqProfile = chronicler.activeDeviceRecord!!.latestEQProfile
                        }
                        Timber.d("Set eq for outdoor: $eqSetting $eqProfile")
                        it.setEQSetting(eqSetting, eqProfile)
                            .andThen(Single.just(enable))
                    }.applyBackgroundTaskSchedulers()
                    .subscribe({ isSelected ->
                        view?.updateOutdoorState(isSelected, this.isSelected)
                        // Inside this lambda, isSelected is the new outdoor state, not the page
                        // flag this.isSelected that the view call receives.
                        chronicler.activeDeviceRecord!!.edit(chronicler) { isOutdoorModeOn = isSelected }

                        // Analytics receives the from-setting, the to-setting and the applied
                        // profile. When enabling, from is the saved setting and to is OUTDOOR;
                        // when disabling, it is the reverse.
                        AnalyticsManager.eqChanged(
                            if (isSelected) chronicler.activeDeviceRecord!!.latestEQSetting else outdoorProfile.setting,
                            if (isSelected) outdoorProfile.setting else chronicler.activeDeviceRecord!!.latestEQSetting,
                            if (isSelected) outdoorProfile.eqProfile else chronicler.activeDeviceRecord!!.latestEQProfile
                        )

                    }, { error -> Timber.e(error) })
            )
        }
    }

    override fun onMegaphoneClicked(currentState: Boolean, force:Boolean) {
        // Turning the megaphone on without force is blocked in one case: the dialog is enabled,
        // not yet closed this session, this speaker is not the active audio device, and several
        // speakers are found. Then the inactive speaker dialog shows instead. Force skips this
        // gate.
        if (!force && !currentState
                && userPrefs.showInactiveSpeakerForMegaphoneDialog
                && isInactiveSpeakerForMegaphonePopupClosed.not()
                && !isAudioDeviceActive() && sppDiscoverer.areSeveralDevicesFound()) {
            view?.showInactiveSpeakerForMegaphoneDialog(
                    chronicler.activeDeviceRecord?.name ?: "",
                    activeAudioDeviceManager.activeA2dpDeviceAddress is ActiveAudioDevice.Unknown)
            isMegaphoneMode = false
            isMegaphoneClicked = false
            return
        }
        isMegaphoneClicked = true
        // Enabling goes through the view's mic permission check, which leads to
        // onMicPermissionGranted. Disabling stops recording at once and logs the session end.
        if (!currentState) {
            view?.checkMicPermission()
        } else {
            stopMegaphoneMode(true)
            isMegaphoneMode = false
        }
    }

    override fun onMicPermissionGranted() {
        // Recording starts before the flag is set, so the setter's checkMegaphoneVolume already
        // sees megaphone mode as on.
        startMegaphoneMode()
        isMegaphoneMode = true
    }

    private fun startMegaphoneMode() {
        if (device == null) {
            Timber.d("Can not start megaphone when device is not connected")
            isMegaphoneMode = false
            return
        }
        view?.updateMegaphoneState(true, isMegaphoneClicked)
        isMegaphoneClicked = false
        megaphoneManager.start()
        // Reports the speaker volume as a whole percentage and the gain as a 1-based step. For
        // example, level 14 of maxLevel 20 gives 70, and gain 0.96 gives step 2.
        AnalyticsManager.megaphoneStart(
                (currentVolume.level * 100F / currentVolume.maxLevel).toInt(),
                calculateMegaphoneStep(megaphoneManager.gainLevel) + 1
        )
    }

    private fun stopMegaphoneMode(withAnalytics: Boolean = false) {
        if (device == null) {
            Timber.d("Device disconnected. Stop megaphone mode")
            isMegaphoneMode = false
        }
        // The view and the megaphone manager are stopped even when no device is connected.
        view?.updateMegaphoneState(false, isMegaphoneClicked)
        isMegaphoneClicked = false
        megaphoneManager.stop()
        if (withAnalytics) {
            AnalyticsManager.megaphoneEnd(
                    (currentVolume.level * 100F / currentVolume.maxLevel).toInt(),
                    calculateMegaphoneStep(megaphoneManager.gainLevel) + 1,
            )
            // Only stops that carry analytics, the ones from the megaphone button, ask the view
            // for an in-app review.
            view?.makeInAppReviewRequest()
        }
    }

    /**
     * With goToBackground true (from onStop), an active recording is stopped. With false (from
     * onStart), megaphone mode asks for the mic again when it was on.
     */
    private fun checkMegaphoneState(goToBackground: Boolean) {
        if (goToBackground) {
            if (megaphoneManager.isRecording) {
                stopMegaphoneMode()
            }
        } else {
            if (isMegaphoneMode) {
                // Example: stopped at 100, disconnected at 150, started at 200. Both comparisons
                // fail and the megaphone stays off. A disconnection at 50, before the stop, would
                // let it resume.
                val appStoppedTime = stoppedTime
                val disconnectedTime = App.activeDeviceDisconnectedTime
                val appStartedTime = startedTime
                // Don't resume the megaphone if the active device disconnected while the app was stopped
                if (appStoppedTime > disconnectedTime || disconnectedTime > appStartedTime) {
                    view?.checkMicPermission()
                }
            }
        }
    }

    private fun setInitialMegaphoneLevel() {
        val savedMegaphoneLevel = userPrefs.megaphoneLevel
        // A stored level of 0 or below counts as unset, and the second step, 0.96, is written back
        // so later reads find a real step.
        if (savedMegaphoneLevel > 0) {
            megaphoneManager.gainLevel = savedMegaphoneLevel
            view?.setMegaphoneLevel(calculateMegaphoneStep(savedMegaphoneLevel) + 1, megaphoneStepsCount)
        } else {
            userPrefs.megaphoneLevel = 0.96f
            megaphoneManager.gainLevel = 0.96f
            view?.setMegaphoneLevel(calculateMegaphoneStep(0.96f) + 1, megaphoneStepsCount)
        }
    }

    override fun increaseMegaphoneVolume() {
        // Current 0-based step of the gain.
        val savedMegaphoneLevel = calculateMegaphoneStep(megaphoneManager.gainLevel)
        // The last index (5.40) is the loudest step, so "increase" walks toward the end of the list; at
        // the last index there is nowhere further to go.
        if (savedMegaphoneLevel == megaphoneSteps.size - 1) {
            return
        }
        updateMegaphoneLevel(savedMegaphoneLevel + 1)
        // savedMegaphoneLevel + 2 is the new 1-based step. For example, from index 2 the gain
        // moves to index 3, which is shown and reported as step 4.
        AnalyticsManager.megaphoneMicGainIncrease(savedMegaphoneLevel + 2)
    }

    override fun decreaseMegaphoneVolume() {
        val savedMegaphoneLevel = calculateMegaphoneStep(megaphoneManager.gainLevel)
        // Index 0 (silence) is the quietest gain; at that step a decrease is not possible.
        if (savedMegaphoneLevel == 0) {
            return
        }
        updateMegaphoneLevel(savedMegaphoneLevel - 1)
        // savedMegaphoneLevel itself is the new 1-based step. For example, from index 3 the gain
        // moves to index 2, which is reported as step 3.
        AnalyticsManager.megaphoneMicGainDecrease(savedMegaphoneLevel)
    }

    /**
     * The gain, the stored preference and the view stay in sync because all three are written from
     * the same list entry.
     */
    private fun updateMegaphoneLevel(index: Int) {
        megaphoneManager.gainLevel = megaphoneSteps[index]
        userPrefs.megaphoneLevel = megaphoneSteps[index]
        view?.setMegaphoneLevel(index + 1, megaphoneSteps.size)
    }

    /**
     * Returns -1 for a level that is not exactly in the list.
     */
    private fun calculateMegaphoneStep(level: Float) = megaphoneSteps.indexOf(level)

    /**
     * The mic volume dialog keeps showing until onMegaphoneMicVolumeDialogClicked sets
     * isMegaphoneMicLevelShown. The analytics call runs on every tap.
     */
    override fun onExpandMegaphoneVolumeBarClicked() {
        if (!userPrefs.isMegaphoneMicLevelShown) {
            view?.showMegaphoneMicVolumeDialog()
        }
        AnalyticsManager.megaphoneMicGainAccess(
                calculateMegaphoneStep(megaphoneManager.gainLevel) + 1
        )
    }

    /**
     * The persistent preference changes only with doNotShowAgain. The session flag stops the
     * dialog for this presenter either way.
     */
    override fun onInvalidSpeakerForMegaphoneClosed(doNotShowAgain: Boolean) {
        userPrefs.showInactiveSpeakerForMegaphoneDialog = !doNotShowAgain
        isInactiveSpeakerForMegaphonePopupClosed = true
    }

    override fun onInvalidSpeakerForVolumeClosed(doNotShowAgain: Boolean){
        userPrefs.showInactiveSpeakerForVolumeDialog = !doNotShowAgain
        isInactiveSpeakerForVolumePopupClosed = true
    }

    override fun onAmazonConflictContinueClicked(playbackEventCollector: String) {
        amazonService.terminateConflictConfirmed(playbackEventCollector)
    }

    /**
     * Priority order: first the One Touch tooltip, for an SPP-connected speaker with One Touch
     * whose first-launch tooltip has not been shown; then the navigation tooltip until removed;
     * then the buttons tooltip.
     */
    private fun showAppropriateTooltipIfNeed() {
        if (device?.connectionType == ConnectionType.SPP && !userPrefs.isOneTouchTooltipFirstLaunchShown && isOneTouchSupported()) {
            view?.hideNavigationTooltip()
            view?.hideButtonsTooltip()
            view?.showOneTouchTooltip(true, chronicler.activeDeviceRecord?.type ?: DeviceType.Unknown, chronicler.activeDeviceRecord?.color)
        } else if (!userPrefs.isNavigationTooltipRemoved) {
            showNavigationTooltip()
        } else {
            showButtonsTooltip()
        }
    }

    private fun showNavigationTooltip() {
        // Both the navigation and the buttons tooltip need an SPP connection.
        if (!userPrefs.isNavigationTooltipRemoved && device?.connectionType == ConnectionType.SPP) {
            view?.showNavigationTooltip(getNavigationTutorialList())
        }
    }

    private fun showButtonsTooltip() {
        if (device?.connectionType == ConnectionType.SPP) {
            val tutorials = getButtonsTutorialList()
            if (tutorials.isNotEmpty()) {
                view?.showButtonsTooltip(tutorials)
            }
        }
    }

    /**
     * Before the buttons tooltip is dismissed, the list holds every supported button tutorial and
     * ends with POWER. Afterwards it holds only the CHANNEL and OUTDOOR tutorials not yet removed,
     * and an empty list makes showButtonsTooltip show nothing.
     */
    private fun getButtonsTutorialList(): List<Tutorial> {
        val list = ArrayList<Tutorial>()

        if (!userPrefs.isButtonsTooltipRemoved) {
            if (isMegaphoneFeatureSupported()) {
                list.add(Tutorial.MEGAPHONE)
            }

            val record = chronicler.activeDeviceRecord

            if (record != null) {
                if (isMultiChannelSupported()) {
                    list.add(Tutorial.CHANNEL)
                }

                if (record.isFeatureSupported(Feature.OUTDOOR)) {
                    list.add(Tutorial.OUTDOOR)
                }
            }
            list.add(Tutorial.POWER)
        } else {
            val record = chronicler.activeDeviceRecord

            if (record != null) {
                if (!userPrefs.isChannelTutorialRemoved && isMultiChannelSupported()) {
                    list.add(Tutorial.CHANNEL)
                }
                if (!userPrefs.isOutdoorTutorialRemoved && record.isFeatureSupported(Feature.OUTDOOR)) {
                    list.add(Tutorial.OUTDOOR)
                }
            }
        }

        return list
    }

    private fun getNavigationTutorialList(): List<Tutorial> {
        return listOf(Tutorial.PARTY_UP, Tutorial.EQ)
    }

    override fun onButtonsTooltipClosed() {
        // Set first, so getButtonsTutorialList takes its second branch. It returns only the
        // channel and outdoor tutorials still pending, and those are then marked removed.
        userPrefs.isButtonsTooltipRemoved = true

        val list = getButtonsTutorialList()
        if (list.contains(Tutorial.OUTDOOR)) {
            userPrefs.isOutdoorTutorialRemoved = true
        }

        if (list.contains(Tutorial.CHANNEL)) {
            userPrefs.isChannelTutorialRemoved = true
        }

        view?.hideButtonsTooltip()
    }

    override fun onNavigationTooltipClosed() {
        userPrefs.isNavigationTooltipRemoved = true

        view?.hideNavigationTooltip()

        // Closing the navigation tooltip leads straight to the buttons tooltip.
        showButtonsTooltip()
    }


    override fun onMegaphoneVolumeTooltipClosed(doNotshowAgain: Boolean) {
        // The flag takes the checkbox value, so closing without checking it leaves the tooltip
        // eligible to show again.
        userPrefs.isMegaphoneVolumeTooltipRemoved = doNotshowAgain
        view?.hideMegaphoneVolumeTooltip()
    }
    override fun getLocationPermissions(): ArrayList<String> {
        return permissionUtility.permissions
    }

    /**
     * Selecting the page re-evaluates the tooltips and refreshes the outdoor state.
     */
    override fun onSelected() {
        isSelected = true

        showAppropriateTooltipIfNeed()

        updateOutdoorMode()
    }

    override fun onUnselected() {
        isSelected = false
        stopMegaphoneMode()
    }

    override fun onOptionsMenuPrepared() {
        AppEventBus.post(UpdateThemeEvent())
    }

    override fun onSettingsButtonClicked() {
        isMegaphoneMode = false

        AppEventBus.post(SettingsSelectedEvent())
    }

    override fun onSpeakersListClicked(transition: SpeakerListTransitionData) {
        // Repeated taps during navigation post only one event; onStart clears this guard.
        if (isNavigationToSpeakerListActive) {
            return
        }

        isNavigationToSpeakerListActive = true
        inTransitionState = true
        // The address is captured before the device manager's active address is overwritten, so
        // the trace and the event still carry the previous speaker.
        val address = deviceManager.activeDeviceAddress
        deviceManager.activeDeviceAddress = ""

        isMegaphoneMode = false
        PerformanceManager.startHomeToSpeakerSelectionTrace(chronicler.getRecord(address)?.type?.name)

        AppEventBus.post(SpeakersListSelectedEvent(address, transition))
    }

    override fun onStop() {
        // The time is captured first for the next checkMegaphoneState. Resetting the power state
        // also disposes any running power timer.
        stoppedTime = System.currentTimeMillis()
        stopBatteryCheckTimer()
        restoreToDefaultPowerState()

        view?.hideEndBlockPartyConfirmationDialog()
        view?.hideEndDoubleUpConfirmationDialog()
        view?.hideEndPartyUpConfirmationDialog()
        checkMegaphoneState(true)

        super.onStop()
    }

    override fun onDetach() {
        super.onDetach()

        inTransitionState = false
        isMegaphoneMode = false
    }

    override fun onDoDeviceSubscriptions(device: Device) {
        super.onDoDeviceSubscriptions(device)

        // Each event is observed on the presenter's current device, on the main thread
        observeDeviceEvent<DeviceNameChangedEvent> { nameEvent -> view?.updateSpeakerName(nameEvent.name) }

        observeDeviceEvent<BatteryStatusChangedNotification> { batteryEvent ->
            view?.updateBattery(batteryEvent.batteryStatus.chargingState.isCharging(), batteryEvent.batteryStatus.userSOC, batteryEvent.batteryStatus.realSOC)
        }

        // A source change ends megaphone mode and re-reads the active channel.
        observeDeviceEvent<ActiveSourceChangeEvent> {
            isMegaphoneMode = false
            stopMegaphoneMode()
            updateActiveSource(device)
        }

        observeDeviceEvent<EQChangedEvent> { eqEvent -> handleEQChanges(eqEvent.eqInfo.mode) }
    }

    private fun onMagicButtonEvent() {
        Timber.d("Magic button event received.")

        // A magic button press shows the One Touch tooltip only when all of these hold: the page
        // is selected, the speaker is SPP-connected with One Touch, no music service is logged in,
        // and the user has removed neither the tooltip nor the button.
        if (isSelected &&
                isOneTouchSupported() &&
                oneTouchMusic.getLoggedMusicServices().isEmpty() &&
                !userPrefs.isOneTouchTooltipRemoved &&
                !userPrefs.isOneTouchButtonRemoved &&
                device?.connectionType == ConnectionType.SPP) {

            if (!userPrefs.isNavigationTooltipRemoved) {
                view?.hideNavigationTooltip()
            }

            // Hides the buttons tooltip only when it could be showing, using the same conditions
            // that getButtonsTutorialList uses.
            if (!userPrefs.isButtonsTooltipRemoved || (!userPrefs.isChannelTutorialRemoved && isMultiChannelSupported()) || (!userPrefs.isOutdoorTutorialRemoved && isOutdoorSupported())) {
                view?.hideButtonsTooltip()
            }

            view?.showOneTouchTooltip(true, chronicler.activeDeviceRecord?.type ?: DeviceType.Unknown, chronicler.activeDeviceRecord?.color)
        }
    }

    private fun startBatteryCheckTimer() {
        // Disposing first keeps a single timer across repeated starts. The first tick comes 30 s
        // after start, because interval waits one period; update() has already refreshed once.
        batteryTimer?.dispose()
        batteryTimer = Observable.interval(BATTERY_CHECK_TIMER, TimeUnit.SECONDS).observeOnMainThread().subscribe {
            updateSpeakerBattery(device = device)
        }
    }

    private fun stopBatteryCheckTimer() {
        batteryTimer?.dispose()
    }

    override fun onPowerClicked() {
        view?.let {
            processPowerPress()
        }
    }

    override fun onAudioChannelClicked() {
        isMegaphoneMode = false
        stopMegaphoneMode()

        AppEventBus.post(MCAudioChannelSelectedEvent())
    }

    override fun onOneTouchMusicButtonClicked() {
        isMegaphoneMode = false

        AppEventBus.post(DisplayPresetsEvent(true))
    }

    override fun onGettingStartedButtonClicked() {
        isMegaphoneMode = false

        removeOneTouchTooltip(true)
        AnalyticsManager.oneTouchIntroGetStartedSelected()
        AppEventBus.post(DisplayMusicServicesEvent(true))
    }

    override fun onPlayClicked() {
        view?.triggerPlayAction()
    }

    override fun onPauseClicked() {
        view?.triggerPauseAction()
    }

    override fun onSkipClicked() {
        // isSkipEnabled comes from the last onPlaybackInfoChanged. When it is false, the current
        // service's skip limit dialog shows instead; with no current service, nothing happens.
        if (isSkipEnabled) {
            skipTriggered = true
            view?.triggerSkipAction()
        } else {
            oneTouchMusic.currentMusicService?.let {
                view?.showSkipLimitReachedDialog(it)
            }
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        view?.updatePlayButtonStatus(state)
        this.currentPlaybackState = state
    }

    override fun onPlaybackInfoChanged(metadata: MediaMetadataCompat, skipEnabled: Boolean) {
        // Checks run in this order: empty metadata shows no playlist; a track count of 0 shows an
        // empty playlist; playback state NONE shows the initial view; only then is the full
        // playback info shown.
        view?.run {
            if (metadata.size() == 0) {
                showNoPlaylist()
                return
            }
            // A playing state clears the pending skip marker.
            if (currentPlaybackState == PlaybackStateCompat.STATE_PLAYING) {
                skipTriggered = false
            }

            this@SpeakerControlsPresenter.isSkipEnabled = skipEnabled

            val title = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
            val subtitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
            val num = metadata.getLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS)

            if (num == 0L) {
                showEmptyPlaylist(title)
                return
            }

            if (currentPlaybackState == PlaybackStateCompat.STATE_NONE) {
                // The second argument is true only when the track count read is -1.
                showInitialPlaylist(title, num == -1L)
                return
            }

            // The last argument keeps the skip button enabled for Spotify even when skipping is
            // not allowed, so a tap still reaches onSkipClicked and its limit dialog.
            updatePlaybackInfo(
                    title,
                    subtitle,
                    skipEnabled,
                    skipEnabled or (oneTouchMusic.currentMusicService == MusicServiceType.Spotify)
            )
        }
    }

    override fun onNoPlaybackInfo() {
        view?.showNoPlaylist()
    }

    /**
     * Full screen refresh. Only an SPP connection counts as connected; anything else, including a
     * BLE-only Device or null, goes through the disconnected power button path.
     */
    fun update(device: Device?) {
        if (device?.connectionType == ConnectionType.SPP) {
            view?.showConnectedDevice()
            // Being connected ends any power progress display.
            currentPowerState = PowerState.DEFAULT
        } else {
            updateDisconnectedPowerButtonState()
        }

        // updateProcessState runs after the power state is settled above, so a DEFAULT state also
        // disposes the power timer.
        updateProcessState()
        if (!shouldPostponeSpeakerColorUpdates) {
            updateSpeakerColor(device)
        }
        updateSpeakerName(device)

        updateReceiverState()

        if (currentPowerState == PowerState.DEFAULT) {
            showPowerProcessing(false)
        } else {
            showPowerProcessing(true)
        }

        updateOneTouchBar(device)

        updateSpeakerBattery(device)
        updateSupportedButtonsVisibility(device)
        checkSpeakerUpdate(device)
        updateActiveSource(device)
        updateOutdoorMode()
        // The RAM popup waits for the end of a transition, just like the colour update.
        if (!shouldPostponeSpeakerColorUpdates) {
            checkRamPopup()
        }
    }

    private fun updateDisconnectedPowerButtonState() {
        val bleInfo = bleDiscoverer.activeDeviceInfo

        // Beacon power status counts only 10 s after the SPP disconnection. For example, 4 s after
        // disconnecting, the button shows the speaker as off even if the beacon says on.
        val isDeviceOn =
                (bleInfo != null) && (bleInfo.receiverStatus != BroadcastReceiverStatus.POWER_OFF) &&
                        (System.currentTimeMillis() - App.sppDeviceDisconnectionTime >= MIN_TIME_AFTER_SPP_DISCONNECT)
        view?.showDisconnectedDevice(isDeviceOn, bleInfo != null)
        // Inside that window, CPP speakers poll for a fresh beacon instead of waiting for the next
        // update().
        if (System.currentTimeMillis() - App.sppDeviceDisconnectionTime < MIN_TIME_AFTER_SPP_DISCONNECT &&
                chronicler.activeDeviceRecord?.type?.isCPP == true) {
            updateDisconnectedOnNewBleInfo()
        }
    }

    // Polls until BLE info observed after the SPP disconnection arrives, then refreshes the disconnected state.
    private fun updateDisconnectedOnNewBleInfo() {
        waitingForNewBleInfoDisposable?.dispose()
        // Polls every 300 ms for at most 10000 / 300 = 33 ticks, about 9.9 s. It stops at the
        // first beacon observed more than 1 s after the disconnection.
        waitingForNewBleInfoDisposable = Observable
                .interval(UI_BACKGROUND_LYRICS_INTERVAL_MILLIS, UI_BACKGROUND_LYRICS_INTERVAL_MILLIS, TimeUnit.MILLISECONDS)
                .take(MIN_TIME_AFTER_SPP_DISCONNECT / UI_BACKGROUND_LYRICS_INTERVAL_MILLIS)
                .filter { bleDiscoverer.activeDeviceInfo?.observationTime?.let { it - App.sppDeviceDisconnectionTime > ONE_SECOND } ?: false }
                .take(1)
                .applyBackgroundTaskSchedulers()
                .subscribe {
                    // If the speaker reconnected over SPP meanwhile, the connected state shown by
                    // update() is kept.
                    if (device?.connectionType != ConnectionType.SPP) {
                        val bleInfo = bleDiscoverer.activeDeviceInfo
                        val isDeviceOn = (bleInfo != null) && (bleInfo.receiverStatus != BroadcastReceiverStatus.POWER_OFF)
                        view?.showDisconnectedDevice(isDeviceOn, bleInfo != null)
                    }
                }
    }

    /**
     * Stored fallback for speakers that cannot be asked for their source. An unknown or missing
     * source maps to OFF.
     */
    private fun getLatestChannelState(): ChannelControlButton.ChannelState =
            when (chronicler.activeDeviceRecord?.latestChannelSource) {
                ChannelSource.BLUETOOTH_1 -> ChannelControlButton.ChannelState.BT_ONE_CONNECTED
                ChannelSource.BLUETOOTH_2 -> ChannelControlButton.ChannelState.BT_TWO_CONNECTED
                ChannelSource.AUX -> ChannelControlButton.ChannelState.AUX
                ChannelSource.OPTICAL -> ChannelControlButton.ChannelState.OPT
                else -> ChannelControlButton.ChannelState.OFF
            }

    /**
     * For a CPP speaker with channel support, asks the device for its source, stores it in the
     * record and shows it. Errors are dropped. Other devices and no device use the stored source.
     * A CPP speaker without channel support leaves the view unchanged, because let then yields
     * Unit and the elvis branch is skipped.
     */
    private fun updateActiveSource(speaker: Device?) {
        (speaker as? CPPDevice)?.let {
            if (isMultiChannelSupported()) {
                subscribeToVisibleLifecycle(it.getActiveSource().applyBackgroundTaskSchedulers().subscribe(
                        { activeSource ->
                            activeSource?.let {
                                chronicler.activeDeviceRecord?.let {
                                    it.edit(chronicler) { latestChannelSource = activeSource }
                                }
                            }
                            view?.setActiveSource(
                                    when (activeSource) {
                                        ChannelSource.BLUETOOTH_1 -> ChannelControlButton.ChannelState.BT_ONE_CONNECTED
                                        ChannelSource.BLUETOOTH_2 -> ChannelControlButton.ChannelState.BT_TWO_CONNECTED
                                        ChannelSource.AUX -> ChannelControlButton.ChannelState.AUX
                                        ChannelSource.OPTICAL -> ChannelControlButton.ChannelState.OPT
                                        else -> ChannelControlButton.ChannelState.OFF
                                    }
                            )
                        },
                        { }
                ))
            }
        } ?: view?.setActiveSource(getLatestChannelState())
    }

    private fun updateReceiverState() {
        val activeRecord = chronicler.activeDeviceRecord
        // Looks for the first grouping controller, keyed by address, whose session holds this
        // speaker as a connected member. It then shows an alert with that controller's stored
        // name.
        activeRecord?.let { activeReceiver ->
            groupingManager.controllers
                    .filterValues { controller ->
                        controller
                                .sessionMembers
                                .find { it.address == activeReceiver.address }
                                ?.connectionState
                                ?.isConnected()
                                ?: false
                    }
                    .entries.firstOrNull()?.let { activeReceiverGroupingSession ->
                        chronicler.getRecord(activeReceiverGroupingSession.key)?.let {
                            view?.showConnectedAnActiveReceiverAlert(it.name)
                        }
                    }
        }
    }

    private fun updateProcessState() {
        // Only TURNED_OFF and DEFAULT change the spinner here; progress states keep whatever the
        // caller set. The title always follows the state.
        when (currentPowerState) {
            PowerState.TURNED_OFF -> showPowerProcessing(false)

            PowerState.DEFAULT -> {
                showPowerProcessing(false)
                // DEFAULT ends every power timer. Timer callbacks that call
                // restoreToDefaultPowerState dispose their own timer this way.
                stopPowerProcessingTimer()
            }

            else -> {}
        }
        view?.showPowerStateTitle(currentPowerState)

    }

    override fun checkRamPopup() {
        address?.let {
            // When a popup type is required, the view handles it while a device is connected;
            // otherwise the dialog is shown with that type. Inside run, it still refers to the
            // popup type.
            ramFeaturePromptManager.getRequiredToShowRamPopup(it)?.let {
                device?.let {
                    view?.onShowRamPopupRequired()
                } ?: run {
                    view?.showRamDialog(it)
                }
            }
        }
    }

    private fun updateSupportedButtonsVisibility(device: Device?) {
        // With a connected device, the EQ and remote power buttons follow the device's answers.
        // Otherwise the stored firmware and hardware versions decide.
        device?.let {
            subscribeToVisibleLifecycle(
                    device.isFeatureSupported(Feature.EQ, deviceInfoProvider)
                            .applyBackgroundTaskSchedulers()
                            .subscribe({ supported ->
                                view?.showEQButton(supported)
                            }, { error ->
                                Timber.e(error)
                            }),
                    device.isFeatureSupported(Feature.REMOTE_POWER, deviceInfoProvider)
                            .applyBackgroundTaskSchedulers()
                            .subscribe({ supported ->
                                view?.showRemotePower(supported)
                            }, { error ->
                                Timber.e(error)
                            })
            )
            return
        }
        // No connected device: decide from the stored record of the active speaker
        chronicler.activeDeviceRecord?.let { rec ->
            val featureProvider = FeatureProviderFactory().getFeatureProvider(rec.type)
            view?.showEQButton(featureProvider.isFeatureSupported(rec.firmwareVersion, rec.hardwareVersion, Feature.EQ))
            view?.showRemotePower(featureProvider.isFeatureSupported(rec.firmwareVersion, rec.hardwareVersion, Feature.REMOTE_POWER))
        }
    }

    private fun updateSpeakerName(device: Device?) {
        val rec = chronicler.activeDeviceRecord
        // The stored name shows at once. A connected device's name then replaces it and is written
        // back to the chronicler.
        rec?.let {
            view?.updateSpeakerName(rec.name)
        }
        device?.let {
            subscribeToVisibleLifecycle(
                    device.getName()
                            .updateNameInChonicler(device, chronicler)
                            .applyBackgroundTaskSchedulers()
                            .subscribe(
                                    { newName ->
                                        view?.updateSpeakerName(newName)
                                    },
                                    { error ->
                                        Timber.e(error)
                                    }
                            ))
        }
    }

    private fun updateSpeakerColor(device: Device?) {
        // The stored colour shows at once. Then the device's colour is written to the chronicler
        // and the view is refreshed from the updated record.
        chronicler.activeDeviceRecord?.let {
            view?.updateSpeakerColor(it.getColorInfo())
        }
        device?.let {
            subscribeToVisibleLifecycle(
                    device.getColor()
                            .updateColorInChonicler(device, chronicler)
                            .applyBackgroundTaskSchedulers()
                            .subscribe(
                                    { _ ->
                                        device.getRecord(chronicler)?.let { rec ->
                                            view?.updateSpeakerColor(rec.getColorInfo())
                                        }
                                    },
                                    { error ->
                                        Timber.e(error)
                                    }
                            )
            )
        }
    }

    /**
     * Sources, in order: the connected device's battery info, then the active BLE beacon, which
     * counts as handled only when a view is attached.
     */
    private fun updateSpeakerBattery(device: Device?) {
        var handled = false
        device?.let {
            handled = true
            subscribeToVisibleLifecycle(it.getBatteryInfo()
                    .applyBackgroundTaskSchedulers()
                    .subscribe({ battInfo ->
                        view?.updateBattery(battInfo.batteryChargingState.isCharging(), battInfo.userSOC, battInfo.battery)
                    }, { error ->
                        Timber.e(error)
                    })
            )
        }

        if (!handled) {
            var updated = false
            bleDiscoverer.activeDeviceInfo?.let { broadcastDeviceInfo ->
                Timber.d("Updating battery via BLE beacon")
                view?.let { controlsView ->
                    controlsView.updateBattery(broadcastDeviceInfo.isCharging, broadcastDeviceInfo.getUserSOC(), broadcastDeviceInfo.batteryLevel)
                    updated = true
                }
            }
            if (!updated) {
                Timber.d("Do device or data found. Can't update battery")
                if (device != null) {
                    if (device.getRecord(chronicler)?.isAdk3() == true) {
                        view?.updateBattery(false, 0, 0)
                    }
                }
            }
        }
    }

    private fun updateOneTouchBar(device: Device?) {
        // A connected device refreshes the One Touch bar only after its type has been fetched from
        // the web; a failed fetch is only logged and leaves the bar as it is. Without a device,
        // the stored record decides.
        device?.let {
            subscribeToVisibleLifecycle(
                    device.getDeviceTypeFromWeb(deviceInfoProvider)
                            .applyBackgroundTaskSchedulers()
                            .subscribe({
                                processOneTouchBarSupport()
                            }, {
                                processDeviceTypeFromWeb(it, device)
                            })
            )
        } ?: run {
            if (chronicler.activeDeviceRecord != null) {
                processOneTouchBarSupport()
            }
        }
    }

    private fun processDeviceTypeFromWeb(error: Throwable, device: Device) {
        Timber.e(error, "getDeviceTypeFromWeb error")
    }

    private fun updateSkipVisible() {
        view?.let {
            // With no current music service, skip counts as available.
            val skipFeatureAvailable = with(oneTouchMusic.currentMusicService) {
                this?.service?.isSkipFeatureAvailable ?: true
            }
            it.showSkipButton(skipFeatureAvailable)
        }
    }

    /**
     * Shows the first preset of the current music service in the One Touch panel,
     * or the empty playlist state when there is none.
     */
    private fun initOneTouchPanelPlayback() {
        view?.let {
            val presets = oneTouchMusic.currentServicePresetList
            if (presets.isEmpty()) {
                it.showNoPlaylist()
            } else {
                it.showInitialPlaylist(presets.first().name)
            }
        }
    }

    private fun initOneTouchPanel() {
        view?.showOneTouchPanel(!userPrefs.isOneTouchButtonRemoved)
    }

    /**
     * Without a record, the feature check is skipped. A record lacking One Touch hides the bar.
     * Logged-in services with a current service show the playback bar. Otherwise the get-started
     * bar shows, unless the button was removed, in which case nothing changes.
     */
    private fun processOneTouchBarSupport() {
        chronicler.activeDeviceRecord?.let {
            if (!it.isFeatureSupported(Feature.ONE_TOUCH)) {
                view?.hideOneTouchBar()
                return
            }
        }

        if (oneTouchMusic.getLoggedMusicServices().isNotEmpty() && oneTouchMusic.currentMusicService != null) {
            view?.showPlaybackBar()
        } else {
            if (!userPrefs.isOneTouchButtonRemoved) {
                view?.showOneTouchGetStartedBar()
                return
            }
        }
    }

    override fun onRemoveOneTouchButtonPressed() {
        AppEventBus.post(RemoveOneTouchSelectedEvent())
    }

    override fun onShowAgainTooltipStateChanged(shouldShow: Boolean) {
        shouldShowTooltipAgain = shouldShow
    }

    /**
     * Hides the One Touch tooltip and updates the userPrefs accordingly.
     **/
    override fun removeOneTouchTooltip(byUser: Boolean) {
        // After any close, the first-launch tooltip counts as shown. It is removed for good only
        // when the user cleared "show again".
        view?.showOneTouchTooltip(false, chronicler.activeDeviceRecord?.type ?: DeviceType.Unknown, chronicler.activeDeviceRecord?.color)
        userPrefs.isOneTouchTooltipFirstLaunchShown = true
        userPrefs.isOneTouchTooltipRemoved = !shouldShowTooltipAgain

        // After a close by the user, the tooltip sequence moves on to the navigation or the
        // buttons tooltip.
        if (byUser) {
            if (!userPrefs.isNavigationTooltipRemoved) {
                showNavigationTooltip()
            } else {
                showButtonsTooltip()
            }
        }
    }

    /**
     * Connected over SPP: power off at once if the user chose that, otherwise ask through the
     * power-off modal. Disconnected speakers go through the beacon and record checks below.
     */
    private fun processPowerPress() {

        var hadReaction = false

        val isConnected = device?.let {
            it.connectionType == ConnectionType.SPP
        } ?: false

        if (isConnected) {

            if (userPrefs.isPowerOffRightAway) {
                powerOffAction()
                return
            }

            AppEventBus.post(DisplayPowerOffModalEvent())
            hadReaction = true
        }

        if (!hadReaction) {
            val broadcastDeviceInfo = bleDiscoverer.activeDeviceInfo
            val rec = chronicler.activeDeviceRecord
            // A beacon seen more than 10 s after the SPP disconnection that does not report
            // POWER_OFF means the speaker is on. With REMOTE_RECONNECT and no SPP speaker found, a
            // forced BT connection is tried; otherwise the user is told to connect manually.
            if(broadcastDeviceInfo != null && System.currentTimeMillis() - App.sppDeviceDisconnectionTime > SPIKE && broadcastDeviceInfo.receiverStatus != BroadcastReceiverStatus.POWER_OFF && rec != null ){
                rec.let {
                    if(FeatureProviderFactory().getFeatureProvider(it.type).isFeatureSupported(it.firmwareVersion, it.hardwareVersion, Feature.REMOTE_RECONNECT) && sppDiscoverer.foundDevices.isEmpty()){
                        connectAction(true)
                        return
                    }else{
                        showConnectSpeakerManuallyMessage()
                        return
                    }
                }
            }

            chronicler.activeDeviceRecord?.let { activeRec ->
                // The speaker went away after its last beacon, or no beacon has been seen since the disconnection
                val disconnectedAfterLastBeacon = App.sppDeviceDisconnectionTime > (broadcastDeviceInfo?.observationTime ?: 0L)
                val noBeaconSinceDisconnect = System.currentTimeMillis() - App.sppDeviceDisconnectionTime > SPIKE && broadcastDeviceInfo == null
                // A speaker without standby mode gets the manual dialog if it is a legacy type or
                // if the disconnection came after its last beacon. It also gets it when no beacon
                // has appeared for over 10 s. Every other case, including no record, tries a BLE
                // power-on. With no beacon at all, any positive disconnection time makes
                // disconnectedAfterLastBeacon true.
                if (!activeRec.isStandbyModeOn && (disconnectedAfterLastBeacon || noBeaconSinceDisconnect || activeRec.type.isLegacy)) {
                    view?.showEnableDeviceManuallyDialog()
                } else {
                    powerOnAction()
                }
            } ?: powerOnAction()
        }
    }

    override fun onAttach(view: IView) {
        super.onAttach(view)
        // The provider is also fetched in onStart and onDeviceConnected, so outdoor clicks have a
        // provider for the current device.
        fetchEQProfileProvider()
    }

    private fun showPowerProcessing(show: Boolean) {
        view?.showPowerProcessing(show)
    }

    private fun showConnectSpeakerManuallyMessage() {
        // The disconnected power button is refreshed before the settings prompt is posted.
        updateDisconnectedPowerButtonState()
        AppEventBus.post(PowerOnFailedGoSettingsEvent(true))
    }

    private fun showForceConnectMessage() {
        AppEventBus.post(DisplayForceConnectEvent())
    }

    private fun stopPowerProcessingTimer() {
        powerOnOffTimer?.dispose()
    }

    override fun onDeviceConnected(device: Device) {
        super.onDeviceConnected(device)
        fetchEQProfileProvider()
        // A new SPP connection completes an ongoing power-on, so the progress display ends before
        // update() runs.
        if (currentPowerState.isPoweringOn() && device.connectionType == ConnectionType.SPP)
            restoreToDefaultPowerState()
        update(this.device)
        view?.hideEnableDeviceManuallyDialog()
        showAppropriateTooltipIfNeed()
        checkAlarmPermission()
        updateActiveDeviceLabel()
        // A successful remote power-on sets this flag, and the first connection afterwards
        // triggers a single review request.
        if (isRemotePowerOnRunning) {
            isRemotePowerOnRunning = false
            view?.makeInAppReviewRequest()
        }
    }

    override fun onActiveDeviceChange(address: String?) {
        super.onActiveDeviceChange(address)
        // Ignored while navigating to the speaker list, which clears the active address itself.
        if (!inTransitionState) {
            restoreToDefaultPowerState()
            update(device)
            view?.hideEndBlockPartyConfirmationDialog()
            view?.hideEndDoubleUpConfirmationDialog()
            view?.hideEndPartyUpConfirmationDialog()
        }
    }

    override fun onDeviceDisconnected(device: Device) {
        super.onDeviceDisconnected(device)
        // An SPP disconnection during TURNING_OFF completes the power-off, so update(null) shows
        // TURNED_OFF without a spinner.
        if (device.connectionType == ConnectionType.SPP && currentPowerState == PowerState.TURNING_OFF)
            currentPowerState = PowerState.TURNED_OFF
        update(null)
        view?.hideEndBlockPartyConfirmationDialog()
        view?.hideEndDoubleUpConfirmationDialog()
        view?.hideEndPartyUpConfirmationDialog()
        view?.showOneTouchTooltip(false, chronicler.activeDeviceRecord?.type ?: DeviceType.Unknown, chronicler.activeDeviceRecord?.color)
        view?.hideButtonsTooltip()
        view?.hideNavigationTooltip()
        view?.hideInactiveSpeakerForMegaphoneDialog()
        view?.hideInactiveSpeakerForVolumeDialog()
        view?.hideAlarmPermissionDialog()
        stopMegaphoneMode()
    }

    override fun onOffConfirm() {
        // Confirming from a dialog skips the party checks in powerOffAction.
        performPowerOff()
    }

    override fun onPermissionDialogButtonClicked() {
        AppEventBus.post(RemoveLocationPermissionDialogEvent())
    }


    private fun powerOnAction() {
        Timber.d("Turn on speaker")
        // Records BLE feature use for this address with the RAM prompt manager.
        address?.run { ramFeaturePromptManager.onBleFeatureUsed(this) }
        showPowerProcessing(true)
        // A connected Device powers on through its own connection and is disconnected afterwards,
        // whatever the outcome. Otherwise the stored address is used over the BLE client. With
        // neither, the action fails at once. Both working paths start the power-on progress timer
        // first.
        val powerOnCompletable = device?.run {
            startPowerOnTimer()
            powerOn(userPrefs.phoneBluetoothAddress).doFinally {
                Timber.d("Disconnect device on power on action.")
                this.disconnect()
                        .applyBackgroundTaskSchedulers()
                        .onErrorComplete()
                        .subscribe({}, { Timber.w(it) })
            }
        } ?: address?.run {
            startPowerOnTimer()
            powerOnDevice(MAC(this), userPrefs.phoneBluetoothAddress, bleDiscoverer.rxBleClient)
        } ?: run {
            restoreToDefaultPowerState()
            view?.showTurnOnFailed()
            return
        }
        subscribeToVisibleLifecycle(powerOnCompletable.applyBackgroundTaskSchedulers()
                .subscribe({
                    AnalyticsManager.powerOn(AnalyticsValues.GeneralValues.Success.sendData)
                    // Success means the command was sent; the connection that follows is handled
                    // in onDeviceConnected.
                    this.isRemotePowerOnRunning = true
                }, {
                    Timber.w("TurnOn failed. Message: $it")
                    AnalyticsManager.powerOn(it.message ?: it::class.java.simpleName)
                    powerOnOffTimer?.dispose()
                    restoreToDefaultPowerState()
                    // A BLE disconnection or a timeout cause is treated as the speaker being
                    // unreachable, and the user is sent toward settings. Any other error shows a
                    // generic failure.
                    if (it is BleDisconnectedException || it.cause is TimeoutException) {
                        view?.showCantFindSpeaker()
                        AppEventBus.post(PowerOnFailedGoSettingsEvent(false))
                    } else {
                        view?.showTurnOnFailed()
                    }
                }))
    }

    /**
     * Follows the structure of powerOnAction but asks the speaker to open a BT connection to the
     * phone, passing force along. With neither device nor address, it only resets the state.
     */
    private fun connectAction(force: Boolean) {
        Timber.d("Trigger BT connection")
        val connectCompletable = device?.run {
            showPowerProcessing(true)
            startConnectingTimer()
            triggerBTConnection(userPrefs.phoneBluetoothAddress, force).doFinally {
                Timber.d("Disconnect device on connect action.")
                this.disconnect()
                        .applyBackgroundTaskSchedulers()
                        .onErrorComplete()
                        .subscribe({}, { Timber.w(it) })
            }
        } ?: address?.run {
            showPowerProcessing(true)
            startConnectingTimer()
            triggerBTConnectionOnDevice(MAC(this), userPrefs.phoneBluetoothAddress, force, bleDiscoverer.rxBleClient)
        } ?: run {
            restoreToDefaultPowerState()
            return
        }
        subscribeToVisibleLifecycle(connectCompletable.applyBackgroundTaskSchedulers()
                .subscribe({
                    AnalyticsManager.powerOn(AnalyticsValues.GeneralValues.Success.sendData)
                }, {
                    // The timer and state are reset before choosing which message to show.
                    powerOnOffTimer?.dispose()
                    restoreToDefaultPowerState()
                    // GATT status 18: the speaker refused the connection without force
                    if (!force && it is BleGattCharacteristicException && it.status == 18) {
                        Timber.d("Trigger connection refused")
                        showForceConnectMessage()
                    } else {
                        Timber.w("Trigger connection failed. Message: $it")
                        AnalyticsManager.powerOn(it.message ?: it::class.java.simpleName)
                        showConnectSpeakerManuallyMessage()
                    }
                }))
    }

    /**
     * After a successful power-off, TURNING_OFF becomes TURNED_OFF 3 s later, then after one more
     * second the state returns to DEFAULT, about 4 s in all. If a disconnection already set
     * TURNED_OFF, the middle step leaves it alone.
     */
    private fun showTurnedOff() {
        stopPowerProcessingTimer()
        powerOnOffTimer = Completable.timer(POWER_OFF_TIMEOUT, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .andThen(Completable.fromAction {
                    if (currentPowerState == PowerState.TURNING_OFF) {
                        currentPowerState = PowerState.TURNED_OFF
                        updateProcessState()
                    }
                })
                .andThen(Completable.timer(ONE_SECOND, TimeUnit.MILLISECONDS))
                .observeOnMainThread()
                .subscribe {
                    restoreToDefaultPowerState()
                }
    }

    private fun startPowerOnTimer() {
        stopPowerProcessingTimer()
        // Ticks every 1000 ms, 25 times. TURNING_ON is set on subscribe. Tick value 1, about 2 s
        // in, sets CONNECTION, and value 4, about 5 s in, sets HANG_TIGHT. Completion after the
        // 25th tick, about 25 s, counts as a timeout.
        powerOnOffTimer = Observable.interval(ONE_SECOND, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .take(BLE_CONNECTION_TIMEOUT)
                .applyBackgroundTaskSchedulers()
                .subscribe({
                    // after one tick show "connecting", after four ticks "hang tight"
                    when (it) {
                        TIMER_ONE_SECOND -> {
                            currentPowerState = PowerState.CONNECTION
                            updateProcessState()
                        }
                        4L -> {
                            currentPowerState = PowerState.HANG_TIGHT
                            updateProcessState()
                        }
                        else -> {
                        }
                    }
                }, {
                    Timber.w(it, "PowerOn timeout error")
                    isRemotePowerOnRunning = false
                    restoreToDefaultPowerState()
                }, {
                    Timber.w("TurnOn timeout")
                    restoreToDefaultPowerState()
                    onPowerOnTimeout()
                }, {
                    currentPowerState = PowerState.TURNING_ON
                    updateProcessState()
                })
    }

    private fun startConnectingTimer() {
        stopPowerProcessingTimer()
        // A single 25 s timer. CONNECTION shows from subscription, and firing means the connection
        // did not arrive in time.
        powerOnOffTimer = Completable.timer(BLE_CONNECTION_TIMEOUT, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    currentPowerState = PowerState.CONNECTION
                    updateProcessState()
                }
                .subscribe({
                    Timber.e("TurnOn timeout")
                    restoreToDefaultPowerState()
                    onPowerOnTimeout()
                }, {
                    Timber.e(it, "PowerOn timeout error")
                    restoreToDefaultPowerState()
                })
    }

    /**
     * Also disposes the power timer, through updateProcessState.
     */
    private fun restoreToDefaultPowerState() {
        currentPowerState = PowerState.DEFAULT
        updateProcessState()
    }

    private fun onPowerOnTimeout() {
        // After a timeout, the manual connect prompt shows only if BLE discovery still sees this
        // speaker.
        bleDiscoverer.foundDevices.firstOrNull { it.address == address }?.let {
            showConnectSpeakerManuallyMessage()
        }
    }

    private fun powerOffAction() {
        // Needs a connected device. Party-up and block party state are looked up in parallel.
        // Failures become (true, false) and false respectively, so a failed lookup never stops the
        // power-off.
        device?.let { safeDevice ->

            subscribeToVisibleLifecycle(
                safeDevice.isFeatureSupported(Feature.PARTY_UP, deviceInfoProvider)
                    .flatMap { partyUpSupported ->
                        PowerOffPartyUpMapper(
                            safeDevice,
                            this
                        )(partyUpSupported)
                    }
                    .onErrorReturn { Pair(true, false) }
                    .zipWith(
                        getBlockPartyState(safeDevice)
                            .map { BlockPartyStateNotOff(it) }
                            .onErrorReturn { false }
                    ) { doubleUpXupState, isPartyActive ->
                        Triple(doubleUpXupState.first, doubleUpXupState.second, isPartyActive)
                    }
                    .applyBackgroundTaskSchedulers()
                    .subscribe({
                        // An active Party Up, Double Up or Block Party session needs confirmation before power off
                        if (!it.second && !it.third) {
                            // Powers off at once only when neither the pair's second value nor the
                            // Block Party flag is set. The later branches run in order, so when
                            // the pair's second value is true, its dialog wins over the Block
                            // Party one.
                            performPowerOff()
                        } else if (it.first && it.second) {
                            view?.showEndPartyUpConfirmationDialog()
                        } else if (!it.first && it.second) {
                            view?.showEndDoubleUpConfirmationDialog()
                        } else if (it.third) {
                            view?.showEndBlockPartyConfirmationDialog()
                        }
                    }, {
                        // A failure of the combined lookup also powers off.
                        performPowerOff()
                    })
            )
        }
    }

    /**
     * Resolves feature support first so BlockPartyStateLookup can answer for speakers without Block
     * Party; errors are mapped to "inactive" by the caller.
     */
    private fun getBlockPartyState(safeDevice: Device): Single<BlockPartyState> {
        return safeDevice.isFeatureSupported(Feature.BLOCK_PARTY,
            deviceInfoProvider)
            .flatMap { blockPartySupported ->
                BlockPartyStateLookup(safeDevice)(blockPartySupported)
            }
    }

    /**
     * Connected over SPP: power off, then disconnect, ignoring disconnect errors. A connected
     * non-SPP device fails. With no device but a known address, an SPP connection is opened first
     * and then powered off.
     */
    private fun performPowerOff() {
        onTurningOff()

        val currentConnectedDevice = device
        if (currentConnectedDevice != null) {
            if (currentConnectedDevice.connectionType == ConnectionType.SPP) {
                subscribeToVisibleLifecycle(
                    currentConnectedDevice.powerOff()
                        .andThen(Completable.fromAction { Timber.d("Disconnect SPP device on power off action.") })
                        .andThen(currentConnectedDevice.disconnect().onErrorComplete())
                        .applyBackgroundTaskSchedulers()
                        .subscribe({
                            Timber.d("TurnOff success")
                            showTurnedOff()
                            AnalyticsManager.powerOff(AnalyticsValues.GeneralValues.Success.sendData)
                        }, { error ->
                            Timber.w("TurnOff failed. Message: ${error.message}")
                            onTurnOffFailed()
                            AnalyticsManager.powerOff(error.message ?: error::class.java.simpleName)
                        })
                )
            } else {
                Timber.wtf("Trying to turn off BLE device. Something is wrong")
                onTurnOffFailed()
            }
        } else {
            val deviceAddress = address
            if (deviceAddress != null) {
                // retryWithDelay receives 2 and 2000 ms for the connection attempt.
                subscribeToVisibleLifecycle(
                    deviceManager.connectToDevice(
                            type = ConnectionType.SPP,
                            address = deviceAddress
                        ).retryWithDelay(2, 2000L)
                        .map { it as Device }
                        .flatMapCompletable {
                            // The reconnected speaker is powered off, then disconnected.
                            PowerOffDisconnect(it)
                        }
                        .applyBackgroundTaskSchedulers()
                        .subscribe({
                            Timber.d("TurnOff success")
                            showTurnedOff()
                            AnalyticsManager.powerOff(AnalyticsValues.GeneralValues.Success.sendData)
                        }, { error ->
                            onTurnOffFailed()
                            Timber.e(error, "TurnOff failed")
                            AnalyticsManager.powerOff(error.message ?: error::class.java.simpleName)
                        })
                )
            } else {
                onTurnOffFailed()
            }
        }
    }

    /**
     * Update badge. For an SPP device, the OTA manager is asked when OTA is supported. A non-SPP
     * device leaves the badge unchanged. With no device, the stored type, colour and versions are
     * used.
     */
    private fun checkSpeakerUpdate(device: Device?) {
        if (device != null) {
            if (device.connectionType == ConnectionType.SPP) {
                subscribeToVisibleLifecycle(
                    device.isFeatureSupported(Feature.OTA, deviceInfoProvider)
                        .flatMap { otaSupported ->
                            if (otaSupported) {
                                otaManager.getUpdateInstruction(device)
                                    .map { UpdateInstructionToOptional(it) }
                            } else {
                                Single.just(Optional.empty())
                            }
                        }
                        .applyBackgroundTaskSchedulers()
                        .subscribe({ update ->
                            if (update.getOrNull()?.isUpdateAvailable == true) {
                                val controller = otaManager.getOTAController(device)
                                // An available update that the OTA controller has already
                                // completed successfully does not show the badge.
                                if (controller?.state == OTAState.Success) {
                                    view?.hideUpdateAvailable()
                                } else {
                                    view?.showUpdateAvailable()
                                }
                            } else {
                                view?.hideUpdateAvailable()
                            }

                            // The first step's firmware version, when present, is reported as the
                            // last firmware seen. The null check covers the whole chain, because
                            // let is called without ?.
                            update.getOrNull()
                                ?.updateStepInfoList
                                ?.firstOrNull()
                                ?.firmwareVersion.let { firmwareVersion ->
                                    if (firmwareVersion != null) {
                                        AnalyticsManager.lastFwSeen(firmwareVersion)
                                    }
                                }
                        }, {
                            CheckSpeakerUpdateErrorIgnored(it)
                        })
                )
            }
        } else {

            val activeDevice = chronicler.activeDeviceRecord

            if (activeDevice != null) {
                if (activeDevice.isFeatureSupported(Feature.OTA)) {
                    this.subscribeToVisibleLifecycle(
                        otaManager.getUpdateInstruction(
                            activeDevice.type,
                            activeDevice.color,
                            activeDevice.firmwareVersion,
                            activeDevice.hardwareVersion
                        )
                            .applyBackgroundTaskSchedulers()
                            .subscribe({ update ->
                                if (update.isUpdateAvailable) {
                                    view?.showUpdateAvailable()
                                } else {
                                    view?.hideUpdateAvailable()
                                }
                            }, {
                                view?.hideUpdateAvailable()
                            })
                    )
                } else {
                    view?.hideUpdateAvailable()
                }
            } else {
                view?.hideUpdateAvailable()
            }
        }
    }

    private fun onTurnOffFailed() {
        view?.showTurnOffFailed()
        restoreToDefaultPowerState()
    }

    private fun onTurningOff() {
        currentPowerState = PowerState.TURNING_OFF
        showPowerProcessing(true)
        updateProcessState()
    }

    private fun bleInfoUpdated(info: BLEGenericDiscoveryInfo) {
        if (device?.connectionType != ConnectionType.SPP) {
            view?.updateBattery(info.isCharging, info.getUserSOC(), info.batteryLevel)
            // Beacons refresh the view only while the speaker is not SPP-connected. They touch the
            // power button only in DEFAULT or TURNED_OFF, so they never overwrite a power progress
            // display.
            if (currentPowerState == PowerState.TURNED_OFF || currentPowerState == PowerState.DEFAULT) {
                view?.showDisconnectedDevice(info.receiverStatus != BroadcastReceiverStatus.POWER_OFF, true)
            }
        }
    }

    private fun updateOutdoorMode() {
        //update outdoor mode from the current EQ setting of the device
        device?.let {
            // Keeps the stored outdoor flag and the view in step with the speaker's EQ, passing
            // false as the view's selection argument.
            subscribeToVisibleLifecycle(
                it.getEQSetting()
                    .applyBackgroundTaskSchedulers()
                    .subscribe({ setting ->
                        Timber.d("Update outdoor mode, current setting: $setting")
                        chronicler.activeDeviceRecord?.edit(chronicler) {
                            isOutdoorModeOn = setting == EQSetting.OUTDOOR
                        }
                        view?.updateOutdoorState(setting == EQSetting.OUTDOOR, false)
                    }, { throwable: Throwable -> Timber.e(throwable) })
            )
        }
    }

    private fun fetchEQProfileProvider() {
        device?.let { device ->
            subscribeToVisibleLifecycle(
                EQProfileProviderFactory()
                    .getEQProfileProvider(device)
                    .applyBackgroundTaskSchedulers()
                    .subscribe(
                        {
                            eqProfileProvider = it
                        },
                        { throwable ->
                            Timber.e(throwable)
                        }
                    )
            )
        }
    }

    private fun handleEQChanges(it: EQSetting) {
        // Device EQ notifications refresh the outdoor button together with the current page
        // selection.
        view?.updateOutdoorState(it == EQSetting.OUTDOOR, isSelected)
    }

    override fun checkAlarmPermission() {
        // Alarm permission is checked only on API level S (31) and later and only for an
        // SPP-connected speaker. In every other case the dialog is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && device?.connectionType == ConnectionType.SPP) {
            if (permissionUtility.isAlarmPermissionGranted) {
                onAlarmPermissionGranted()
            } else {
                onAlarmPermissionNotGranted()
            }
        } else {
            view?.hideAlarmPermissionDialog()
        }
    }

    private fun onAlarmPermissionNotGranted() {
        // The permission dialog shows only if this speaker's stored alarm is on.
        if (alarmRepository.getRecord(deviceManager.activeDeviceAddress)?.isOn == true) {
            view?.showAlarmPermissionDialog(chronicler.activeDeviceRecord?.name ?: "")
        }
    }

    private fun onAlarmPermissionGranted() {
        view?.hideAlarmPermissionDialog()
        // With permission granted, the alarm service starts when any stored alarm is active.
        if (alarmRepository.isAnyActiveAlarm()) {
            AlarmService.start(App.instance.applicationContext)
        }
    }

    override fun disableAlarm() {
        // The stored alarm is turned off first. Then the speaker's alarm time is set to 0 and the
        // alarm-off sound plays; sound errors are ignored.
        device?.let { device ->
            // disable alarm
            device.getAlarmSettings(alarmRepository).edit(alarmRepository) { isOn = false }

            // disable in device
            val disposable = device.setAlarmTime(0L)
                .andThen(device.emitSound(SoundProfile.ALARM_OFF).onErrorComplete())
                .applyBackgroundTaskSchedulers()
                .subscribe(
                    { Timber.d("Alarm disabled.") },
                    { throwable -> Timber.e(throwable) }
                )
            subscribeToVisibleLifecycle(disposable)
        }
    }

    override fun doOnVolumeChanged() {
        checkMegaphoneVolume()
    }

    private fun checkMegaphoneVolume() {
        if (isMegaphoneMode) {
            // Blocks volume increases and shows the tooltip when three things hold: the volume
            // reaches 70% of the maximum, the tooltip has not been dismissed for good, and this
            // speaker is the active audio device or the active device is Unknown. Otherwise, and
            // always outside megaphone mode, increases are unblocked.
            if (currentVolume.level >= currentVolume.maxLevel * MEGAPHONE_VOLUME_REACHED_PROCENTAGE &&
                !userPrefs.isMegaphoneVolumeTooltipRemoved &&
                (isAudioDeviceActive() || activeAudioDeviceManager.activeA2dpDeviceAddress == ActiveAudioDevice.Unknown)
            ) {
                view?.showMegaphoneVolumeTooltip()
                AppEventBus.post(BlockVolumeIncreaseEvent(true))
            } else {
                AppEventBus.post(BlockVolumeIncreaseEvent(false))
                view?.hideMegaphoneVolumeTooltip()
            }
        } else {
            AppEventBus.post(BlockVolumeIncreaseEvent(false))
            view?.hideMegaphoneVolumeTooltip()
        }
    }

    private fun shouldAllowEnableMegaphone(): Boolean {
        if (!userPrefs.showInactiveSpeakerForMegaphoneDialog) {
            return true
        }

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isAudioDeviceActive() || !sppDiscoverer.areSeveralDevicesFound()
        } else {
            deviceManager.connectedDevices.map { it.connectionType == ConnectionType.SPP }.size == 1
        }
    }

    override fun shouldAllowVolumeChanges(): Boolean {
        // The inactive speaker gate applies only while its dialog is enabled, has not been closed
        // this session, and megaphone mode is off. On API level P (28) and later, changes are then
        // allowed when this speaker is the active audio device or several speakers are not found.
        return if (userPrefs.showInactiveSpeakerForVolumeDialog && !isInactiveSpeakerForVolumePopupClosed && !isMegaphoneMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                isAudioDeviceActive() || !sppDiscoverer.areSeveralDevicesFound()
            } else {
                deviceManager.connectedDevices.map { it.connectionType == ConnectionType.SPP }.size == 1
            }
        } else {
            true
        }
    }

    override fun manageVolumeChangesWhenItIsNotAllowed() {
        if (!shouldAllowVolumeChanges()) {
            // The second argument is true when the active A2DP device is Unknown.
            view?.showInactiveSpeakerForVolumeDialog(
                chronicler.activeDeviceRecord?.name ?: "",
                activeAudioDeviceManager.activeA2dpDeviceAddress is ActiveAudioDevice.Unknown
            )
        }
    }

    override fun onMegaphoneMicVolumeDialogClicked() {
        userPrefs.isMegaphoneMicLevelShown = true
        view?.hideMegaphoneMicVolumeDialog()
    }

    private fun isAudioDeviceActive(): Boolean {
        val deviceAddress = activeAudioDeviceManager.activeA2dpDeviceAddress
        // True only for a Bluetooth A2DP device whose non-empty address equals this presenter's
        // address.
        return (deviceAddress as? ActiveAudioDevice.BluetoothAudioDevice)?.run {
            address.isNotEmpty() && address == this@SpeakerControlsPresenter.address
        } ?: false
    }

    /**
     * These feature checks read the stored record and return false when there is none.
     */
    private fun isMultiChannelSupported(): Boolean =
        chronicler.activeDeviceRecord?.isFeatureSupported(Feature.CHANNEL) ?: false

    private fun isOneTouchSupported(): Boolean =
        chronicler.activeDeviceRecord?.isFeatureSupported(Feature.ONE_TOUCH) ?: false

    private fun isOutdoorSupported() =
        chronicler.activeDeviceRecord?.isFeatureSupported(Feature.OUTDOOR) ?: false

    /**
     * The prompt manager records the choice for this address before the dialog is hidden.
     */
    override fun onRamDialogPositiveButtonClicked(type: RamPopupType) {
        address?.let {
            ramFeaturePromptManager.onRamPositiveButtonClicked(type, it)
        }
        // Only the two Maximize Battery popup types turn standby off in the device record. Other
        // types are just passed on to the prompt manager.
        if (type == RamPopupType.MaximizeBatterySpecificSpeaker || type == RamPopupType.MaximizeBatteryRegularSpeaker) {
            address?.let {
                chronicler.getRecord(it)?.edit(chronicler) { isStandbyModeOn = false }
            }
        }
        hideRamDialog()
    }

    override fun onRamDialogNegativeButtonClicked(type: RamPopupType) {
        address?.let {
            ramFeaturePromptManager.onRamNegativeButtonClicked(type, it)
        }
        hideRamDialog()
    }

    private fun hideRamDialog() {
        view?.hideRamDialog()
    }

    private fun isMegaphoneFeatureSupported(): Boolean = true

    override fun onOffReject() {}
}
