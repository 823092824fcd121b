package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.alarm.AlarmRepository
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.centurion.getActiveDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.eq.IEQProfileProvider
import com.garnelix.ue.boom.core.megaphone.MegaphoneManager
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonService
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyService
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.blockparty.BlockPartyManager
import com.garnelix.ue.centurion.grouping.GroupingManager
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.contract.PowerState
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.MagicButtonAppEvent
import com.garnelix.ue.howhigh.manager.ActiveAudioDeviceManager
import com.garnelix.ue.howhigh.manager.ram.RamFeaturePromptManager
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.utils.PermissionUtility
import io.reactivex.disposables.Disposable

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
        private const val BLE_CONNECTION_TIMEOUT = 25L
        private const val POWER_OFF_TIMEOUT = 3L
        /**
         * These are milliseconds, 10 000 being ten seconds; ONE_SECOND below uses the same unit.
         */
        private const val IGNORE_BEACON_STATE_TIMEOUT = 10_000L
        private const val ONE_SECOND = 1_000L
        private const val BATTERY_CHECK_TIMER = 30L
        /**
         * This is a fraction of full volume, 0.70 meaning seventy percent.
         */
        private const val MEGAPHONE_MAX_VOLUME_LEVEL = 0.70

        /**
         * The three start-up states all count as powering on, so callers can treat start-up as one
         * phase.
         */
        private fun PowerState.isPoweringOn(): Boolean {
            return this == PowerState.TURNING_ON ||
                    this == PowerState.CONNECTION ||
                    this == PowerState.HANG_TIGHT
        }
    }

    var shouldPostponeSpeakerColorUpdates = false
    var currentPowerState: PowerState = PowerState.DEFAULT
    var isMegaphoneMode: Boolean = false
        /**
         * Each assignment, even one that repeats the current value, re-runs the megaphone volume
         * check so the volume follows the mode.
         */
        private set(value) {
            field = value
            checkMegaphoneVolume()
        }
    private var isMegaphoneClicked: Boolean = false
    var shouldShowTooltipAgain = true
    private var currentPlaybackState = 0
    private var skipTriggered = false
    private var batteryTimer: Disposable? = null
    private var inTransitionState = false
    var isNavigationToSpeakerListActive = false
    private var isRemotePowerOnRunning = false
    private var powerOnOffTimer: Disposable? = null
    private var startedTime = 0L
    private var stoppedTime = 0L
    private var waitingForNewBleInfoDisposable: Disposable? = null
    private var isSelected = false
    private var isInactiveSpeakerForVolumePopupClosed = false
    private var isInactiveSpeakerForMegaphonePopupClosed = false
    private var eqProfileProvider: IEQProfileProvider? = null

    // Volume level for each megaphone step
    private val megaphoneSteps: List<Float> = mutableListOf<Float>().apply {
        // Steps run from silence at index 0 upward; the index is the step number, so the order
        // must stay ascending.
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
     * Fixed at construction from the list above, seven steps here, so any change to the step list
     * changes the count too.
     */
    private val megaphoneStepsCount = megaphoneSteps.size
    var isSkipEnabled = false

    override fun onCreate() {
        super.onCreate()
        // The megaphone level is set before the event subscription starts, so a magic button event
        // never sees it unset.
        setInitialMegaphoneLevel()
        // The subscription is tied to the lifecycle and is disposed with it, which stops handlers
        // on a destroyed view.
        subscribeToLifecycle(
            AppEventBus.listen(MagicButtonAppEvent::class.java)
                .observeOnMainThread()
                .subscribe {
                    // Only events for the active device's address are handled; events from other
                    // speakers are dropped, and if there is no active record the comparison is
                    // against null, so no event is handled.
                    if (it.device.address == chronicler.getActiveDeviceRecord()?.address) {
                        onMagicButtonEvent()
                    }
                }
        )
    }

}
