/*
 * Sets up the app process when it starts: it starts the Koin container, logging, analytics,
 * WorkManager and error handlers, then subscribes to device connectivity, music-service, alarm and
 * chronicler streams that run for the life of the process. Connectivity events go to
 * onDeviceConnected and onDeviceDisconnected, which branch on BLE versus SPP. SPP connects set up
 * shortcuts, grouping broadcast, block party tracking, OTA, BLE state, analytics and device log
 * upload for that speaker. The notification subscriptions for each speaker live in
 * connectedDeviceEventsMap, keyed by address, until that speaker disconnects over SPP. As a
 * process lifecycle observer, the class restarts BLE discovery and SPP reconnection on each return
 * to the foreground and ends BLE discovery in the background. AudioService start and stop are
 * decided through AudioService.isStillNeeded, and delayedAudioServiceStop lets a later start
 * cancel a pending stop.
 */
package com.garnelix.ue.howhigh

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.garnelix.ue.boom.core.Constants
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.alarm.AlarmCriticalUpdate
import com.garnelix.ue.boom.core.alarm.AlarmRepository
import com.garnelix.ue.boom.core.alarm.AlarmService
import com.garnelix.ue.boom.core.alarm.updateAlarmSettings
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.assetmanager.updateOnNetworkAvailable
import com.garnelix.ue.boom.core.centurion.activeDevice
import com.garnelix.ue.boom.core.centurion.activeDeviceAddress
import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.centurion.fetchPrimarySpeakerInfo
import com.garnelix.ue.boom.core.centurion.observeActiveDevice
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.DeviceRec
import com.garnelix.ue.boom.core.chronicler.base.ChangedEvent
import com.garnelix.ue.boom.core.chronicler.edit
import com.garnelix.ue.boom.core.chronicler.getRecord
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonService
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.common.PromptPlayer
import com.garnelix.ue.boom.core.onetouch.common.model.LoginStatus
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyService
import com.garnelix.ue.boom.core.isInternetAvailable
import com.garnelix.ue.boom.core.ue.UEWebService
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.blockparty.BlockPartyManager
import com.garnelix.ue.centurion.blockparty.startBlockPartyTracking
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.cpp.device.ICPPDevice
import com.garnelix.ue.centurion.cpp.notificate.notification.ActiveSourceChangeEvent
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.devicedata.LEDState
import com.garnelix.ue.centurion.devicedata.PressType
import com.garnelix.ue.centurion.devicedata.SoundProfile
import com.garnelix.ue.centurion.discovery.DiscoveryEvent
import com.garnelix.ue.centurion.discovery.DiscoveryEventType
import com.garnelix.ue.centurion.events.ConnectivityEventType
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.grouping.GroupingManager
import com.garnelix.ue.centurion.grouping.inerfaces.IGroupingController
import com.garnelix.ue.centurion.grouping.utils.groupingType
import com.garnelix.ue.centurion.grouping.xup.base.BaseXupBLEController
import com.garnelix.ue.centurion.legacy.ble.LegacyBLEDevice
import com.garnelix.ue.centurion.legacy.events.notifications.AddPlaylistRequestEvent
import com.garnelix.ue.centurion.legacy.events.notifications.PowerDownEvent
import com.garnelix.ue.centurion.notificate.events.AlarmEvent
import com.garnelix.ue.centurion.notificate.events.MagicButtonEvent
import com.garnelix.ue.centurion.spp.BTManager
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.isCPP
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.centurion.utils.retryWithDelay
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.analytics.AnalyticsValues.EventMagicButtonPress
import com.garnelix.ue.howhigh.analytics.FirebaseAnalytics
import com.garnelix.ue.howhigh.analytics.performance.FirebasePerformance
import com.garnelix.ue.howhigh.analytics.performance.PerformanceManager
import com.garnelix.ue.howhigh.audio.AudioService
import com.garnelix.ue.howhigh.di.getAppModules
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.AlarmAppEvent
import com.garnelix.ue.howhigh.events.event.MagicButtonAppEvent
import com.garnelix.ue.howhigh.logging.CPPLogFetcher
import com.garnelix.ue.howhigh.logging.DeviceLogService
import com.garnelix.ue.howhigh.logging.FirebaseTree
import com.garnelix.ue.howhigh.logging.file.FileLoggingProvider
import com.garnelix.ue.howhigh.logging.file.model.FileLoggingType
import com.garnelix.ue.howhigh.manager.ActiveAudioDeviceManager
import com.garnelix.ue.howhigh.manager.HHShortcutManager
import com.garnelix.ue.howhigh.manager.ram.RamFeaturePromptManager
import com.garnelix.ue.howhigh.manager.work.WorkerFactory
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.ota.OTAState
import com.garnelix.ue.howhigh.ota.setupOTAController
import com.garnelix.ue.howhigh.utils.PermissionUtility
import com.garnelix.ue.howhigh.utils.XupMembersCacher
import com.garnelix.ue.howhigh.utils.isCrashlyticsEnabled
import com.garnelix.ue.howhigh.utils.isFeatureSupported
import com.garnelix.ue.howhigh.utils.isFirstTrigger
import com.garnelix.ue.howhigh.utils.isStillNeeded
import com.garnelix.ue.howhigh.utils.magicButtonProcessed
import com.garnelix.ue.howhigh.utils.restartApp
import com.garnelix.ue.howhigh.utils.updatePhoneAddress
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidFileProperties
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.logger.Logger
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.regex.PatternSyntaxException

/**
 * Implements DefaultLifecycleObserver so that, once onCreate registers it with
 * ProcessLifecycleOwner, the same object gets process-wide onStart and onStop callbacks next to
 * the Application callbacks.
 */
class App : Application(), DefaultLifecycleObserver {

    /**
     * Every injected property resolves lazily through Koin's inject(), so none may be read before
     * startKoin has run in onCreate; the init block below only stores the instance and touches no
     * dependency.
     */
    private val deviceManager: DeviceManager by inject()
    private val btManager: BTManager by inject()
    private val sppDiscoverer: SPPDiscoverer by inject()
    private val bleDiscoverer: BLEDiscoverer by inject()
    private val groupingManager: GroupingManager by inject()
    private val blockPartyManager: BlockPartyManager by inject()
    private val otaManager: OTAManager by inject()
    /**
     * Public, and also read through app.chronicler by the companion's activate; it holds one
     * record per registered speaker, looked up by address throughout this class.
     */
    val chronicler: DeviceChronicler by inject()
    val userPrefs: UserPrefs by inject()
    private val deviceInfoProvider: DeviceInfoProvider by inject()
    private val ueWebService: UEWebService by inject()
    private val alarmRepository: AlarmRepository by inject()
    private val oneTouchMusic: OneTouchMusic by inject()
    private val spotifyService: SpotifyService by inject()
    private val amazonService: AmazonService by inject()
    private val promptPlayer: PromptPlayer by inject()
    private val permissionUtility: PermissionUtility by inject()
    private val fileLoggingProvider: FileLoggingProvider by inject()
    private val activeAudioDeviceManager: ActiveAudioDeviceManager by inject()
    private val workerFactory: WorkerFactory by inject()
    internal val ramFeaturePromptManager: RamFeaturePromptManager by inject()

    /**
     * Maps a speaker address to the disposables of its notification subscription. An existing
     * entry makes subscribeToDeviceEvents return early, so a second connect event for the same
     * address does not subscribe twice; the entry is cleared and removed only when that speaker
     * disconnects over SPP.
     */
    private val connectedDeviceEventsMap = mutableMapOf<String, CompositeDisposable>()

    // started BLE discovery disposable
    private var bleSearchDisposable: Disposable? = null
    /**
     * Holds the pending stop chain built by stopAudioService. initAudioService and the next
     * stopAudioService dispose it first, so a start during the delay window cancels a full stop
     * that has not run yet.
     */
    private var delayedAudioServiceStop: Disposable? = null

    /**
     * True from launch while a saved last-seen legacy address is still waited for. It turns false
     * once that address is found by BLE discovery or connects over SPP, and is never set back to
     * true after onCreate.
     */
    private var isLastSeenLegacy = false
    /**
     * Non-null once SPP discovery has started. It is assigned only in searchAndConnectToSppDevice
     * and never reset or disposed in this class, so later calls do not start a second search.
     */
    private var sppSearchDisposable: Disposable? = null

    init {
        // Stores the singleton when the object is constructed, before onCreate runs, so
        // App.instance is readable as soon as the Application object exists.
        instance = this
    }

    /**
     * The order here matters: Koin must be started before the first injected property is read
     * (userPrefs in the Crashlytics check), and WorkManager is set up only after that so the
     * injected worker factory can resolve.
     */
    override fun onCreate() {
        super<Application>.onCreate()
        // What the manifest's FirebaseInitProvider does before this on a phone; returns the app it made.
        FirebaseApp.initializeApp(this)

        // Mark code cache directory as read-only
        codeCacheDir?.setReadOnly()

        // startKoin throws if a Koin context already exists in this process, so a leftover global
        // context is stopped first and then replaced.
        GlobalContext.getOrNull()?.let {
            Timber.d("Koin is already started. Stop Koin.")
            GlobalContext.stop()
        }

        startKoin {
            // Forwards Koin's own log messages, at INFO level and above, into Timber's debug
            // output.
            logger(object : Logger(Level.INFO) {
                override fun log(level: Level, msg: String) {
                    Timber.d(msg)
                }
            })
            androidContext(this@App)
            // Loads Koin properties from the app's assets properties file before the modules are
            // declared.
            androidFileProperties()
            modules(getAppModules())
        }

        // Crashlytics collection and the Firebase Timber tree are turned on together, only when
        // isCrashlyticsEnabled accepts the stored data-collection choice; otherwise neither is
        // touched at launch.
        if (isCrashlyticsEnabled(userPrefs.isDataCollectionEnabled)) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
            Timber.plant(FirebaseTree())
            Timber.d("Crashlytics is Enabled")
        }
        // Log files for the settings screen's log sharing
        if (BuildConfig.ENABLE_LOG_RECORDING) {
            // Plants a second Timber tree that writes debug-level logs to file, only in builds
            // with log recording enabled.
            Timber.plant(fileLoggingProvider.provideFileLoggingTree(FileLoggingType.Debug))
        }

        // Analytics
        AnalyticsManager.addAnalytics(FirebaseAnalytics(userPrefs.isDataCollectionEnabled))
        AnalyticsManager.startSession()

        // WorkManager
        initWorkManager()

        // Device Info
        if (chronicler.records.size == 1) {
            // Device info is reported at launch only when exactly one speaker is registered; with
            // zero or several records nothing is reported here.
            chronicler.records.firstOrNull()?.let { updateDeviceInfoInAnalytics(it) }
        }

        // Performance
        PerformanceManager.addPerformanceClient(FirebasePerformance(userPrefs.isDataCollectionEnabled))

        // last seen legacy speaker
        isLastSeenLegacy = userPrefs.lastSeenDevice.isNotEmpty()
        // Rx errors that no subscriber can receive go to Timber instead of the RxJava default,
        // which would rethrow them on the thread and crash the process. Debug builds log them as
        // errors, release builds as warnings.
        RxJavaPlugins.setErrorHandler { if (BuildConfig.DEBUG) Timber.e(it) else Timber.w(it) }
        // The current default handler is wrapped, not replaced, and only when one is set; if none
        // exists, HHUncaughtExceptionHandler is not installed at all.
        Thread.getDefaultUncaughtExceptionHandler()?.let {
            Thread.setDefaultUncaughtExceptionHandler(HHUncaughtExceptionHandler(it))
        }
        // Runs asynchronously, so the fetched name filters may reach sppDiscoverer after SPP
        // discovery has already started later in onCreate.
        updatePrefixFilter()
        // Restores the persisted active address into the device manager; the subscription below
        // writes every later change back to userPrefs before it reacts to it.
        deviceManager.activeDeviceAddress = userPrefs.activeDeviceAddress

        // Subscription to change in Device Manager
        deviceManager.observeActiveDevice.observeOnMainThread().subscribe {
            // Persists the address first so userPrefs already holds the new value while
            // onActiveDeviceChanged runs; a null address is stored as well.
            userPrefs.activeDeviceAddress = it
            onActiveDeviceChanged(it)
        }

        // Device Connection State
        deviceManager.observeDeviceConnectivity
            .observeOnMainThread()
            .doOnEach { Timber.d("Device connectivity event: ${it.value}") }
            .subscribe({
                // Only Connected and Disconnected events are acted on. The disconnect timestamp is
                // stamped after onDeviceDisconnected, and only when the disconnected device is the
                // active one, whatever its connection type.
                when (it.eventType) {
                    ConnectivityEventType.Connected -> onDeviceConnected(it.device)
                    ConnectivityEventType.Disconnected -> {
                        onDeviceDisconnected(it.device)
                        if (it.device.address == deviceManager.activeDeviceAddress)
                            activeDeviceDisconnectedTime = System.currentTimeMillis()
                    }
                    else -> {
                    }
                }
            }, { Timber.e(it) })
        // The SPP disconnection time that the controls page's 10-second checks read
        deviceManager.observeDeviceConnectivity
            .filter { it.eventType == ConnectivityEventType.Disconnected && it.device.connectionType == ConnectionType.SPP }
            .doOnEach(SppDisconnectionTimeRecorder).subscribe()

        // Listen for music service login status
        oneTouchMusic.musicServiceLoginStatusObservable.applyBackgroundTaskSchedulers()
            // we got log out status
            .filter { it.second == LoginStatus.LoggedOut }
            .filter { oneTouchMusic.getLoggedMusicServices().isEmpty() }
            .subscribe {
                // Reached only when a logout arrives and no music service is still logged in.
                // fullStop = false stops only the foreground part; the background service keeps
                // running.
                Timber.d("AudioService stop. All music services are logged out")
                stopAudioService(fullStop = false)
            }

        // Listen for active music service
        oneTouchMusic.activeMusicService
            .applyBackgroundTaskSchedulers()
            .filter { it.service != null }
            .flatMapSingle { AudioService.isStillNeeded(deviceManager, chronicler) }
            .filter { it }
            .subscribe { initAudioService() }

        // Restore existing spotify session
        if (spotifyService.isLoggedIn) spotifyService.init()
        // Restore existing amazon session
        if (amazonService.isLoggedIn) amazonService.onStart()

        // Alarm
        alarmRepository.observeChange.ofType(AlarmCriticalUpdate::class.java)
            .filter(RecordOnFilter)
            .subscribe { startAlarmService() }

        // Observe change in Device Chronicler
        chronicler.observeChange.subscribe {
            // Add stores the new address in newRegisteredDeviceAddress and tells the RAM prompt
            // manager about it. Update re-reports analytics only if that speaker is connected
            // right now. Remove tells the prompt manager the speaker is gone.
            when (it.changeType) {
                ChangedEvent.ChangeType.Add -> {
                    newRegisteredDeviceAddress = it.record.address
                    ramFeaturePromptManager.onSpeakerAdded(it.record.address)
                }
                ChangedEvent.ChangeType.Update -> {
                    // find returns the first connected entry with this address, which may be
                    // either its BLE or its SPP connection.
                    val device = deviceManager.connectedDevices.find { d -> d.address == it.record.address }

                    device?.let { d ->
                        updateDeviceInfoInAnalytics(d)
                    }
                }
                ChangedEvent.ChangeType.Remove -> ramFeaturePromptManager.onSpeakerRemoved(it.record.address)
            }
        }

        // Called once at launch as well as on every critical alarm update, so an alarm that is
        // already active gets its service started without waiting for a change.
        startAlarmService()
        // Runs asynchronously through Play services; both outcomes are only logged, so startup
        // goes on either way.
        upgradeSecurityProvider()

        // App Lifecycle
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // The Bluetooth profile connection is set up on a background scheduler; success is ignored
        // and errors are only logged.
        btManager.connectToBTProfile()
            .applyBackgroundTaskSchedulers()
            .subscribe({}, { Timber.e(it) })

        checkAppVersion()

        retrieveFirebaseMessagingToken()
        // First start of SPP discovery, and only if permissions allow on Android 12+; onStart
        // repeats this on every return to the foreground.
        checkPermissionAndConnectToFoundSppDevice()

        // Chooses the only registered speaker as active when no active address is stored.
        checkActiveDevice()

        // The time is stored only when the saved value is -1, so the first launch that sees -1
        // sets it and later launches keep it.
        if (userPrefs.inAppReviewShownTime == -1L)
            userPrefs.inAppReviewShownTime = System.currentTimeMillis()
        // email collection flow
        userPrefs.isEmailCollectionScreenShown = true
        // Both email-collection flags are set to true on every launch, whatever their earlier
        // values.
        userPrefs.isEmailCollectionFlowFinished = true
        // Reports the currently selected music service, which may be null, to analytics at launch.
        AnalyticsManager.oneTouchActiveService(oneTouchMusic.currentMusicService)
    }

    /**
     * WorkManager allows only one initialization per process; this call makes every worker come
     * from the injected WorkerFactory and sets logging to INFO.
     */
    private fun initWorkManager() {
        WorkManager.initialize(
            this,
            Configuration.Builder()
                .setMinimumLoggingLevel(android.util.Log.INFO)
                .setWorkerFactory(workerFactory)
                .build()
        )
    }

    /**
     * Called when App got Device disconnection event
     */
    private fun onDeviceDisconnected(device: Device) {
        // Only SPP disconnects do any work; a BLE disconnect event is ignored here. The steps run
        // in this order: analytics, a shortcut refresh for the active speaker, teardown of
        // notifications and of the grouping and block party controllers, then a check whether the
        // audio service can stop.
        if (device.connection.connectionType == ConnectionType.SPP) {
            onSPPDeviceDisconnected(device)
            if (device.address == deviceManager.activeDeviceAddress) {
                onActiveSPPDeviceDisconnected(device)
            }
            unsubscribeFromDeviceEvents(device)
            groupingManager.removeController(device.address)
            blockPartyManager.unregisterController(device.address)
            // Check if audio service is needed
            AudioService.isStillNeeded(deviceManager, chronicler)
                .filter { !it }
                .applyBackgroundTaskSchedulers()
                .subscribe {
                    Timber.d("All spp devices(Mendocino|Humboldt) are disconnected. Stop AudioService")
                    // Runs only when isStillNeeded emits false. Because fullStop is false, this
                    // stops the foreground part right away and leaves the background service
                    // running.
                    stopAudioService(AUDIO_SERVICE_STOP_DELAY, false)
                }
        }
    }

    /**
     * Called when App got Device connected event
     */
    private fun onDeviceConnected(device: Device) {
        // A BLE device is cast to LegacyBLEDevice, so every BLE connection reaching this point
        // must be that type. After either branch, the audio service is started when isStillNeeded
        // emits true.
        when {
            device.connectionType == ConnectionType.BLE -> onBLEDeviceConnected(device as LegacyBLEDevice)
            device.connectionType == ConnectionType.SPP -> onSPPDeviceConnected(device)
        }

        // Check if audio service is needed
        AudioService.isStillNeeded(deviceManager, chronicler)
            .filter { it }
            .applyBackgroundTaskSchedulers()
            .subscribe { initAudioService() }
    }

    /**
     * On Android 12 (S) and later, discovery starts only if the runtime Bluetooth permissions are
     * granted; if not, it just logs, and onPermissionGranted can start discovery later. Older
     * versions start discovery directly.
     */
    private fun checkPermissionAndConnectToFoundSppDevice() {
        // From Android 12 on check permission for discovering
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (permissionUtility.hasPermissions()) {
                searchAndConnectToSppDevice()
            } else {
                Timber.w("Permissions denied for starting SPP discovering")
            }
        } else {
            searchAndConnectToSppDevice()
        }
    }

    @TargetApi(Build.VERSION_CODES.S)
    private fun searchAndConnectToSppDevice() {
        // The stored disposable makes the calls from onCreate, onStart and onPermissionGranted
        // share one search. Each Found event leads to an SPP connect attempt with retries, so the
        // same address can be tried more than once.
        if (sppSearchDisposable == null) {
            sppSearchDisposable = sppDiscoverer.searchDevice()
                .doOnNext { Timber.d("SPP discovery event: $it") }
                .filter { it.eventType == DiscoveryEventType.Found }
                .applyBackgroundTaskSchedulers()
                .subscribe { connectToDevice(ConnectionType.SPP, it.info.address) }
        }
    }

    /**
     * Try to start Alarm Service
     */
    private fun startAlarmService() {
        // API level 31 is Android 12. From that level on, the alarm permission must also be
        // granted. The service starts only when at least one alarm is active, so with no active
        // alarms nothing happens.
        if ((Build.VERSION.SDK_INT < 31 || permissionUtility.isAlarmPermissionGranted())
            && alarmRepository.isAnyActiveAlarm()
        ) {
            AlarmService.start(this)
        }
    }

    /**
     * Reaction on active Device change in Device Manager
     * @param [newAddress] - new active Device address
     */
    private fun onActiveDeviceChanged(newAddress: String?) {
        // A null address ends here after logging. Otherwise shortcuts are rebuilt for the new
        // address, the active speaker starts XUP broadcasting, and each other connected speaker
        // that has a grouping controller is told to suspend broadcast mode.
        Timber.d("Active device changed $newAddress")
        newAddress ?: return
        updateShortcuts(newAddress)
        deviceManager.activeDevice?.let { activateXUPBroadcasting(it) }

        // Each controller found is cast to BaseXupBLEController, so every grouping controller of a
        // non-active connected speaker must be of that type.
        deviceManager.connectedDevices?.filter { it.address != newAddress }?.forEach { device ->
            groupingManager.getController(device.address)?.let {
                (it as BaseXupBLEController)
                    .suspendBroadcastMode()
                    .applyBackgroundTaskSchedulers()
                    .subscribe()
            }
        }
    }

    /**
     * Disconnected SPP device reaction:
     * * update Device statuses for Analytics
     */
    private fun onSPPDeviceDisconnected(device: Device) {
        // Disconnect analytics are sent only if the speaker has a stored record; unknown addresses
        // are skipped.
        chronicler.getRecord(device.address)?.let {
            AnalyticsManager.deviceDisconnected(it.serialNumber, it.type, it.color, it.firmwareVersion)
        }
    }

    /**
     * Disconnected active device reaction:
     * * update shortcuts
     */
    private fun onActiveSPPDeviceDisconnected(device: Device) {
        Timber.d("Active SPP device disconnected ${device.address}")
        // Runs the same rebuild as on connect. updateShortcuts adds source shortcuts only for an
        // address that is still connected over SPP, so if the address is no longer listed the call
        // only clears the existing shortcuts.
        updateShortcuts(device.address)
    }

    /**
     * Active device connected reaction:
     * * update shortcuts
     */
    private fun onActiveSPPDeviceConnected(device: Device) {
        Timber.d("Active SPP device connected ${device.address}")
        updateShortcuts(device.address)
    }

    /**
     * Update current shortcuts depending on device
     */
    private fun updateShortcuts(address: String) {
        Timber.d("Update shortcuts for active device $address")
        // All dynamic shortcuts are removed first, on a background scheduler. Music Center source
        // shortcuts are then added back only for a MotorCity or MotorCityPlus speaker that is
        // connected over SPP as a CPPDevice; any other speaker is left with no dynamic shortcuts.
        Completable.fromAction { HHShortcutManager.removeAllDynamicShortcuts() }
            .applyBackgroundTaskSchedulers()
            .subscribe({
                val device = deviceManager.connectedDevices
                    .find { it.address == address && it.connectionType == ConnectionType.SPP }
                if (device != null) {
                    // Set Music Center shortcuts
                    if (chronicler.getRecord(address)?.type == DeviceType.MotorCity ||
                        chronicler.getRecord(address)?.type == DeviceType.MotorCityPlus
                    ) {
                        if (device is CPPDevice)
                            setupMCSourceShortcuts(device)
                    }
                }
            }, { Timber.e(it) })
    }

    /**
     * Set shortcut for Motor City device depending on active source
     */
    private fun setupMCSourceShortcuts(device: CPPDevice) {
        // Reads the speaker's current source once. Later source changes arrive as
        // ActiveSourceChangeEvent in subscribeToDeviceEvents and update the same shortcuts from
        // there.
        device.getActiveSource()
            .applyBackgroundTaskSchedulers()
            .subscribe({ HHShortcutManager.setChannelSourceShortcuts(this, it) },
                { Timber.e(it) })
    }

    /**
     * Initially connected BLE device reaction
     */
    private fun onBLEDeviceConnected(device: LegacyBLEDevice) {
        // Logs the connection only when checkRedundantBLEConnection did not drop it as a duplicate
        // of an existing SPP link.
        if (!checkRedundantBLEConnection(device.address)) Timber.d("BLE device connected ${device.address}")
    }

    /**
     * Magic Button reaction:
     * * Start audio service if it's not running
     * * Update OneTouch Analytics
     */
    fun onMagicButtonPressed(device: Device) {
        // Acts only when AudioService is not running. It then starts the service in the background
        // for this device address and hands over playWarnAudioPrompt as the start callback. The
        // NotLoggedIn event is sent when no service is selected or the selected one is not logged
        // in: a null current service makes the let return null, and null != false is true.
        Timber.d("Magic button pressed. Is service running: ${AudioService.isRunning(this)}")
        if (!AudioService.isRunning(this)) {
            AudioService.startBackgroundService(this, true, device.address) {
                playWarnAudioPrompt(device)
            }
            if (oneTouchMusic.currentMusicService?.let { !oneTouchMusic.getLoggedMusicServices().contains(it) } != false) {
                sendMagicButtonAnalyticsEvent(EventMagicButtonPress.NotLoggedIn)
            }
        }
    }

    /**
     * PowerDown Event reaction
     * Close all connections with this device
     */
    private fun onPowerDown(device: Device) {
        // Power down from the speaker makes the app drop its connection through
        // disconnectFromDevice; the disconnect that follows then goes through
        // onDeviceDisconnected.
        Timber.d("Power Down fired. Drop SPP connection")
        disconnectFromDevice(device)
    }

    /**
     * * Called on connected BLE device. Check if there is an SPP connection to the same Device
     * * and disconnect BLE
     */
    private fun checkRedundantBLEConnection(address: String): Boolean {
        // Returns true only when the address has both an SPP and a BLE connection; in that case
        // the BLE one is asked to disconnect. It is called when BLE connects and again when SPP
        // connects, so whichever link comes second triggers the check.
        val sppDevice = deviceManager.connectedDevices.find {
            it.address == address && it.connectionType == ConnectionType.SPP
        }
        if (sppDevice != null) {
            deviceManager.connectedDevices.find { it.connectionType == ConnectionType.BLE && it.address == address }
                ?.let {
                    Timber.d("BLE device connected $address while device has SPP connection. Drop BLE")
                    disconnectFromDevice(it)
                    return true
                }
        }
        return false
    }

    /**
     * On SPP device connected reaction:
     * * Update Device information in Analytics
     * * If app freshly installed setup active device
     * * Check if there is BLE connection with same address
     * * Start Block Party tracking
     */
    private fun onSPPDeviceConnected(device: Device) {
        // True whenever exactly one record exists, whatever address is stored as active. In that
        // case this connecting speaker is made active, even if another address was stored.
        val isActiveDeviceNotSet = chronicler.records.size == 1
        // The saved legacy address is cleared once that same speaker connects over SPP, which also
        // stops onBLEDeviceSearchEvent from matching it.
        if (isLastSeenLegacy && (userPrefs.lastSeenDevice == device.address)) {
            userPrefs.lastSeenDevice = ""
            isLastSeenLegacy = false
        }

        // If active device not setup then define it
        if (isActiveDeviceNotSet) {
            deviceManager.activeDeviceAddress = device.address
            updateDeviceInfoInAnalytics(device)
        }
        checkRedundantBLEConnection(device.address)

        // The first SPP connection in the process registers the network-available updater. Every
        // later connection instead asks for an immediate sync, and any error from that sync is
        // ignored.
        if (!isDeviceInfoUpdaterRegistered) {
            deviceInfoProvider.updateOnNetworkAvailable(this)
            isDeviceInfoUpdaterRegistered = true
        } else {
            deviceInfoProvider.syncDeviceInfoList()
                .applyBackgroundTaskSchedulers()
                .ignoreElement()
                .onErrorComplete()
                .subscribe()
        }

        // fetch primary speaker info
        device.fetchPrimarySpeakerInfo(chronicler, deviceInfoProvider)
            .applyBackgroundTaskSchedulers()
            .doOnSuccess(PrimaryInfoHandler(device, this))
            .doFinally {
                // Alarm settings are pushed from doFinally, so this runs after both success and
                // failure of the primary info fetch. They are skipped while the OTA controller is
                // Restoring, Rebooting or at Success; with no controller the state is null, which
                // passes all three checks.
                if (otaManager.getOTAController(device)?.state != OTAState.Restoring &&
                    otaManager.getOTAController(device)?.state != OTAState.Rebooting &&
                    otaManager.getOTAController(device)?.state != OTAState.Success
                ) {
                    alarmRepository
                        .updateAlarmSettings(device)
                        .applyBackgroundTaskSchedulers()
                        .subscribe(
                            { Timber.d("Alarm settings updated") },
                            { Timber.e(it) }
                        )
                }
            }
            .subscribe(
                { updateStickyPartyUpStateUserProperty(device.address) },
                { Timber.e(it) }
            )

        // Assign connected device address with Phone address
        device.updatePhoneAddress(userPrefs)

        // Subscribe for notifications
        subscribeToDeviceEvents(device)

        // If Device is active start XUP Broadcasting
        if (deviceManager.activeDeviceAddress == device.address) {
            // Only the active speaker gets its shortcuts rebuilt and XUP broadcasting started when
            // it connects.
            onActiveSPPDeviceConnected(device)
            activateXUPBroadcasting(device)
        }

        // Block party tracking is started with errors ignored, so a failure there does not affect
        // the rest of the connect handling.
        device.startBlockPartyTracking(blockPartyManager)
            .applyBackgroundTaskSchedulers()
            .onErrorComplete()
            .subscribe()

        // OTA: set up OTA Controller
        device.setupOTAController(otaManager)

        // set BLE state to disable for legacy devices
        // disable BLE by default in case device does not support it
        val isBLEFeatureSupported = chronicler.getRecord(device.address)
            ?.isFeatureSupported(Feature.STANDBY) == true

        // Both flags count as false when there is no record, because the comparisons are made
        // against true.
        val shouldDisableBle = chronicler.getRecord(device.address)?.shouldDisableStandbyMode == true

        // There are three branches. With no STANDBY support (this includes having no record), BLE
        // is switched off. With support but shouldDisableStandbyMode set, BLE is switched off too.
        // Otherwise the current BLE state is read, handed to BleModeFetchedHandler, and then the
        // RAM analytics property is updated. Example: a record with STANDBY support and
        // shouldDisableStandbyMode false takes the read branch.
        if (!isBLEFeatureSupported) {
            // update this nullable State in our DB
            device.setBLEState(false) { }
                .applyBackgroundTaskSchedulers()
                .onErrorComplete()
                .subscribe {
                    Timber.d("BLE mode disabled for legacy device: ${device.address}")
                    // After the speaker accepts the switch, the record is saved through
                    // chronicler.edit with an empty block, so no field is changed in that block.
                    device.getRecord(chronicler)?.edit(chronicler) {}
                }
        } else if (shouldDisableBle) {
            device.setBLEState(false) { }
                .applyBackgroundTaskSchedulers()
                .onErrorComplete()
                .subscribe {
                    Timber.d("BLE disabled for device: ${device.address}")
                    device.getRecord(chronicler)?.edit(chronicler) {}
                }
        } else {
            device.getBLEState { }
                .applyBackgroundTaskSchedulers()
                .doOnSuccess(BleModeFetchedHandler(device, this))
                .subscribe(
                    { updateRamStateUserProperty(device.address) },
                    { Timber.e(it) }
                )
        }

        // Runs last in the connect handling; only CPP speakers pass its own check.
        checkAndUploadDeviceLog(device)
    }

    /**
     * Returns at once for any device that is not an ICPPDevice. The upload needs data collection
     * enabled, a stored record and internet, all checked at call time. enableDataCollection also
     * calls this for every connected device.
     */
    private fun checkAndUploadDeviceLog(device: Device) {
        if (device !is ICPPDevice) {
            return
        }
        // fetch device log file and upload it
        if (userPrefs.isDataCollectionEnabled &&
            device.getRecord(chronicler) != null &&
            isInternetAvailable()
        ) {
            // Waits 3 seconds before the log fetch starts. On success the record is saved through
            // an empty edit; on failure the error is only logged.
            Completable
                .timer(3, TimeUnit.SECONDS)
                .andThen(
                    CPPLogFetcher(
                        device,
                        get<DeviceLogService>()
                    ).fetch()
                )
                .applyBackgroundTaskSchedulers()
                .subscribe({
                    device.getRecord(chronicler)
                        ?.edit(chronicler) {}
                }, {
                    Timber.e(it)
                })
        }
    }

    /**
     * Unsubscribe from Notification events
     * @see [subscribeToDeviceEvents]
     */
    private fun unsubscribeFromDeviceEvents(device: Device) {
        // clear() disposes the subscriptions held in the container before the entry is removed, so
        // no notification handler keeps running for this address.
        connectedDeviceEventsMap[device.address]?.clear()
        connectedDeviceEventsMap.remove(device.address)
    }

    /**
     * Subscribe to Device Notification events and process next messages:
     * * [PowerDownEvent]
     * * [MagicButtonEvent]
     */
    private fun subscribeToDeviceEvents(device: Device) {
        // We are already subscribed to device events
        if (connectedDeviceEventsMap[device.address] != null) return
        // Notifications are handled on the main thread. Only the first trigger of a LONG or
        // LONG_POWER press counts: it records RAM feature use for Puccini or Chopin, sets
        // magicButtonProcessed, starts the presets trace, posts MagicButtonAppEvent, and calls
        // onMagicButtonPressed 500 ms later. Other press types are ignored, except the
        // add-playlist combination.
        connectedDeviceEventsMap[device.address] = CompositeDisposable(
            device.observeNotification
                .observeOnMainThread()
                .subscribe({
                    when (it) {
                        is PowerDownEvent -> onPowerDown(device)
                        is MagicButtonEvent -> {
                            // A long press that is not the first trigger matches neither branch
                            // and is dropped, even when it is LONG or LONG_POWER.
                            if (it.isFirstTrigger && (it.pressType == PressType.LONG || it.pressType == PressType.LONG_POWER)) {
                                val deviceType = chronicler.getRecord(device.address)?.type
                                // record usage of speaker that supports RAM
                                if (deviceType == DeviceType.Puccini || deviceType == DeviceType.Chopin)
                                    ramFeaturePromptManager.onBleFeatureUsed(device.address)

                                magicButtonProcessed = true
                                PerformanceManager.startLaunchMusicPresetsMbTrace(chronicler.activeDeviceRecord?.type?.name)
                                AppEventBus.post(MagicButtonAppEvent(device, it.pressType))

                                // The event bus post happens at once, while onMagicButtonPressed
                                // runs 500 ms later on the background scheduler.
                                Observable
                                    .timer(500, TimeUnit.MILLISECONDS)
                                    .applyBackgroundTaskSchedulers()
                                    .subscribe {
                                        onMagicButtonPressed(device)
                                    }
                            } else if (it.pressType == PressType.ADD_PLAYLIST_COMBINATION) {
                                // The add-playlist request can arrive either as this press type or
                                // as an AddPlaylistRequestEvent; both paths end in
                                // onAddPlaylistRequestEvent.
                                onAddPlaylistRequestEvent()
                            }
                        }

                        is AlarmEvent -> AppEventBus.post(AlarmAppEvent(device, it.flag))

                        is AddPlaylistRequestEvent -> {
                            onAddPlaylistRequestEvent()
                        }

                        is ActiveSourceChangeEvent -> if (device.address == deviceManager.activeDeviceAddress) {
                            // Source shortcuts are updated only for the active speaker; source
                            // changes from other speakers are dropped.
                            HHShortcutManager.setChannelSourceShortcuts(
                                this,
                                it.source
                            )
                        }
                    }
                }, { Timber.e(it) })
        )
    }

    private fun onAddPlaylistRequestEvent() {
        // Acts only when Spotify is the current music service; with any other service, or none,
        // the press is ignored.
        if (oneTouchMusic.currentMusicService == MusicServiceType.Spotify) {
            Timber.d("Add playlist combination pressed")
            addCurrentSpotifyPlaylistToPresets()
        }
    }

    /**
     * Start audio service in background if needed.
     */
    fun restoreAudioService() {
        // Uses the same check as the connect path; it starts the service only when isStillNeeded
        // emits true and logs any error.
        AudioService.isStillNeeded(
            deviceManager,
            chronicler
        )
            .filter {
                it
            }
            .applyBackgroundTaskSchedulers()
            .subscribe({
                initAudioService()
            }, { Timber.e(it) })
    }

    /**
     * Start audio service if it's not running, otherwise move it to foreground when a music service is set.
     */
    private fun initAudioService() {
        // Any pending stop is cancelled first. If the service is not running and a music service
        // is selected, it starts in the foreground, with Spotify initialised first when its remote
        // is null. With no service selected it starts in the background without a device address.
        // If it is already running, it moves to the foreground only when a service is selected.
        delayedAudioServiceStop?.dispose()
        if (!AudioService.isRunning(this)) {
            oneTouchMusic.currentMusicService?.let { serviceType ->
                if (serviceType == MusicServiceType.Spotify && spotifyService.remote == null)
                    spotifyService.init()
                AudioService.startForegroundService(serviceType, this)
            } ?: AudioService.startBackgroundService(this, false, null)
        } else if (oneTouchMusic.currentMusicService != null) {
            AudioService.moveToForeground(this)
        }
    }

    /**
     * Stop audio service in background
     */
    fun stopAudioService(delay: Long = 0, fullStop: Boolean = true) {
        // Replaces any earlier pending stop. The foreground stop runs at once on the main thread.
        // With fullStop, the background service is stopped after delay ms; without it, the chain
        // completes and the background service stays. Example: stopAudioService(20000) stops the
        // foreground now and the background 20 s later, unless initAudioService disposes the chain
        // first.
        Timber.d("Stop audio service, delay: $delay, full stop: $fullStop")
        delayedAudioServiceStop?.dispose()
        delayedAudioServiceStop = Completable.fromAction { AudioService.stopForegroundService(this) }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOnMainThread()
            .andThen(
                if (fullStop) {
                    Completable.timer(delay, TimeUnit.MILLISECONDS)
                        .applyBackgroundTaskSchedulers()
                        .andThen(
                            Completable.fromAction {
                                AudioService.stopBackgroundService(this)
                            }
                        )
                } else {
                    Completable.complete()
                }
            )
            .subscribe()
    }

    /**
     * Play warning voice prompt on the device or on the phone
     */
    fun playWarnAudioPrompt(device: Device) {
        Timber.d("Play warning voice prompt")
        // A CPP speaker plays the sound itself; if that emit fails, the phone plays the prompt
        // with false passed in. Non-CPP devices use the phone prompt directly. A device that
        // reports isCPP but is not a CPPDevice instance gets no prompt.
        if (device.isCPP) {
            (device as? CPPDevice)?.emitSound(SoundProfile.ACCESS_THE_INTERNET)
                ?.applyBackgroundTaskSchedulers()
                ?.subscribe({}, {
                    Timber.w("Error while emitting ACCESS_THE_INTERNET sound")
                    promptPlayer.playVoicePrompt(this, false)
                })
        } else {
            promptPlayer.playVoicePrompt(this)
        }
    }

    private fun addCurrentSpotifyPlaylistToPresets() {
        // The playlist is added only when both the player context and the player state exist and
        // playback is not paused. The LED blink on the active speaker runs as the completion
        // callback.
        spotifyService.playerContext?.let {
            spotifyService.playerState?.let { state ->
                if (!state.isPaused) {
                    spotifyService.addPlaylistToOneTouchMusic(oneTouchMusic, it, state, true) {
                        showMBFeedbackBlinking()
                    }
                }
            }
        }
    }

    private fun showMBFeedbackBlinking() {
        // On the active speaker: wait 0.5 s, set the LED to SLOW, wait 1 s, then set it OFF.
        // Nothing happens when there is no active speaker.
        deviceManager.activeDevice?.apply {
            Completable.timer(500, TimeUnit.MILLISECONDS)
                .andThen(this.setLEDState(LEDState.SLOW))
                .andThen(Completable.timer(1000, TimeUnit.MILLISECONDS))
                .andThen(this.setLEDState(LEDState.OFF))
                .applyBackgroundTaskSchedulers()
                .subscribe({ Timber.d("MB feedback blinking showing success") },
                    { Timber.e(it) })
        }
    }

    /**
     * Update Security Provider via Google Play services
     */
    private fun upgradeSecurityProvider() {
        // Runs asynchronously. A failure is only logged with its error code, and the recovery
        // intent is not used.
        ProviderInstaller.installIfNeededAsync(this, object : ProviderInstaller.ProviderInstallListener {
            override fun onProviderInstalled() {
                Timber.d("Security provider installed")
            }

            override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
                Timber.w("Security provider install failed: $errorCode")
            }
        })
    }

    /**
     * Connect to Device with given address
     * Executes with retry in case not success
     */
    private fun connectToDevice(connectionType: ConnectionType, address: String) {
        // retryWithDelay with arguments 2 and 2000 is applied before the final error is logged as
        // a warning; success needs no action, because the connect itself comes back through
        // observeDeviceConnectivity.
        deviceManager.connectToDevice(connectionType, address)
            .retryWithDelay(2, 2000)
            .applyBackgroundTaskSchedulers()
            .subscribe({
                // success listener. Do nothing
            }, {
                Timber.w(it, "Failed to connect to $connectionType device $address")
            })
    }

    /**
     * Disconnect from given Device
     */
    private fun disconnectFromDevice(device: Device) {
        // Only a failed disconnect is logged. The disconnect itself comes back as a Disconnected
        // event and is handled in onDeviceDisconnected.
        device.disconnect()
            .applyBackgroundTaskSchedulers()
            .subscribe({
                // success handler - do nothing
            }, { Timber.w(it, "Failed to disconnect from ${device.address}") })
    }

    private fun onBLEDeviceSearchEvent(event: DiscoveryEvent) {
        // Matches only a Found event whose address equals the saved legacy address. The record is
        // saved again through edit, and then the saved address and flag are cleared, so this runs
        // at most once.
        if (isLastSeenLegacy && event.eventType == DiscoveryEventType.Found && userPrefs.lastSeenDevice.isNotEmpty()
            && event.info.address == userPrefs.lastSeenDevice
        ) {
            chronicler.getRecord(userPrefs.lastSeenDevice)?.edit(chronicler) {
                Timber.d("Last seen legacy device found: ${event.info.address}")
            }
            userPrefs.lastSeenDevice = ""
            isLastSeenLegacy = false
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        // A case-insensitive match on manufacturer huawei, or brand huawei or honor, selects a 300
        // ms delay before found SPP devices are reconnected on Android 12 and later.
        val isHuawei = Build.MANUFACTURER.equals("huawei", true)
            || Build.BRAND.equals("huawei", true)
            || Build.BRAND.equals("honor", true)
        // The audio device manager is registered here and unregistered in onStop, so the two calls
        // stay paired with the foreground periods.
        activeAudioDeviceManager.register()
        super<DefaultLifecycleObserver>.onStart(owner)
        Timber.d("Returning to foreground")
        // Each return to the foreground starts a new BLE search and stores its disposable, which
        // onStop disposes.
        bleSearchDisposable = bleDiscoverer.searchDevice()
            .observeOnMainThread()
            .subscribe({
                onBLEDeviceSearchEvent(it)
            }, { Timber.e(it) })
        checkPermissionAndConnectToFoundSppDevice()

        // Below Android 12, found SPP devices are reconnected at once; on 12 and later, only with
        // permissions and after the delay. Each found address that has no SPP connection gets a
        // connect attempt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            sppDiscoverer.foundDevices.forEach { info ->
                val device = deviceManager.connectedDevices.find {
                    it.address == info.address && it.connectionType == ConnectionType.SPP
                }
                if (device == null)
                    connectToDevice(ConnectionType.SPP, info.address)
            }
        } else if (permissionUtility.hasPermissions()) {
            Completable.timer(if (isHuawei) 300 else 0, TimeUnit.MILLISECONDS)
                .applyBackgroundTaskSchedulers()
                .subscribe {
                    sppDiscoverer.foundDevices.forEach { info ->
                        val device = deviceManager.connectedDevices.find {
                            it.address == info.address && it.connectionType == ConnectionType.SPP
                        }
                        if (device == null)
                            connectToDevice(ConnectionType.SPP, info.address)
                    }
                }
        }

        // Repeats the active speaker fallback in case records changed while the app was in the
        // background.
        checkActiveDevice()
    }

    override fun onStop(owner: LifecycleOwner) {
        activeAudioDeviceManager.unregister()
        super<DefaultLifecycleObserver>.onStop(owner)
        Timber.d("Moving to background")
        // Every current connection is marked suspendable when the app moves to the background;
        // nothing in this class sets the flag back to false.
        deviceManager.connectedDevices.forEach {
            it.connection.isSuspendable = true
        }
        bleSearchDisposable?.dispose()
    }

    fun rebootApp() {
        restartApp()
    }

    /**
     * Persists the choice first, so checkAndUploadDeviceLog, called right after for every
     * connected device, already sees collection as enabled. Performance collection, the
     * music-service analytics and Crashlytics are then enabled in that order.
     */
    fun enableDataCollection() {
        userPrefs.isDataCollectionEnabled = true

        AnalyticsManager.enableDataCollection(true)
        deviceManager.connectedDevices.forEach {
            checkAndUploadDeviceLog(it)
        }

        PerformanceManager.enablePerformanceCollection(true)
        onAnalyticsEnabled()

        if (isCrashlyticsEnabled(true)) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
            Timber.plant(FirebaseTree())
            Timber.d("Crashlytics is Enabled")
        }
    }

    /**
     * The Crashlytics flag is set to the value isCrashlyticsEnabled returns for false, not to a
     * plain false.
     */
    fun disableDataCollection() {
        userPrefs.isDataCollectionEnabled = false

        AnalyticsManager.enableDataCollection(false)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(isCrashlyticsEnabled(false))
        PerformanceManager.enablePerformanceCollection(false)
    }

    private fun onAnalyticsEnabled() {
        AnalyticsManager.oneTouchActiveService(oneTouchMusic.currentMusicService)
    }

    private fun updatePrefixFilter() {
        // Saved MAC filters are merged with Constants.defaultMACFilter in a set, so duplicates
        // collapse.
        val defaultFilters = userPrefs.macFilterList.toMutableSet()
        defaultFilters.addAll(Constants.defaultMACFilter)
        // Each fetched prefix is compiled as a regex, and invalid ones are dropped. On success,
        // the SPP name filters are replaced with one matcher per pattern, and the MAC filters are
        // replaced from the merged list that was saved just before. On failure, only the merged
        // list is saved, and sppDiscoverer's filters stay as they were.
        ueWebService.getBTPrefixes()
            .map(PrefixesSelector)
            .map { loadedPrefixes ->
                loadedPrefixes
                    .mapNotNull {
                        try {
                            it.toPattern()
                        } catch (_: PatternSyntaxException) {
                            // Release builds log the failure without the prefix text itself.
                            if (BuildConfig.DEBUG) {
                                Timber.w("Invalid prefix format: $it")
                            } else {
                                // Do not log prefixes in release builds
                                Timber.w("Invalid prefix format")
                            }
                            null
                        }
                    }
            }
            .doOnSuccess { prefixPatterns ->
                Timber.d("All prefixes: $prefixPatterns")
            }
            .map { prefixPatterns ->
                userPrefs.macFilterList = defaultFilters.toList()
                prefixPatterns
            }
            .applyBackgroundTaskSchedulers()
            .subscribe({ filters ->
                sppDiscoverer.filters.clear()

                // find() matches anywhere in the name, so a pattern X accepts a device named aXb.
                // A null device name is matched as an empty string.
                filters.forEach { pattern ->
                    sppDiscoverer.filters.add { device: BluetoothDevice -> pattern.matcher(device.name ?: "").find() }
                }
                // The MAC filters are read back from userPrefs, which at this point holds the
                // merged list saved in the earlier map step.
                sppDiscoverer.macFilters.clear()
                sppDiscoverer.macFilters.addAll(userPrefs.macFilterList)
            }, {
                Timber.w("Failed to update MAC filters. Message: ${it.message}")
                // On failure the merged local list is still saved, but sppDiscoverer's MAC filters
                // are not updated here.
                userPrefs.macFilterList = defaultFilters.toList()
                Timber.d("MAC filters updated with local filters: ${userPrefs.macFilterList}")
            })
    }

    /**
     * Search or create new Controller and activate Broadcasting on found controller
     */
    private fun activateXUPBroadcasting(device: Device) {
        // Tries three ways in order: reuse an existing controller; create one with the record's
        // device type; create one without a type. The last way is also used when there is no
        // record or when creation with a type returns null. The first non-null controller is
        // activated, and the method returns.
        groupingManager.getController(device.address)?.let {
            activate(this, it)
            return
        }

        chronicler.getRecord(device.address)?.type?.let { type ->
            groupingManager
                .createController(
                    device.address,
                    device.groupingType(),
                    XupMembersCacher(applicationContext),
                    type
                )
                ?.let {
                    activate(this, it)
                    return
                }
        }

        groupingManager
            .createController(
                device.address,
                device.groupingType(),
                XupMembersCacher(applicationContext)
            )
            ?.let {
                activate(this, it)
            }
    }

    private fun postReceiverLocatedPerformanceTrace(controller: IGroupingController) {
        // Stops the receivers-located trace at the first broadcaster emission that has members;
        // take(1) then ends the subscription.
        controller.observeBroadcaster
            .filter { it.members.isNotEmpty() }
            .take(1)
            .flatMapCompletable {
                Completable.fromAction { PerformanceManager.stopXupReceiversLocatedTrace() }
            }
            .subscribe()
    }

    private fun sendMagicButtonAnalyticsEvent(result: EventMagicButtonPress) {
        // The analytics event is sent only while some speaker is connected over SPP.
        deviceManager.connectedDevices.find { it.connectionType == ConnectionType.SPP }?.let {
            AnalyticsManager.oneTouchMBPreset(oneTouchMusic.currentMusicService, result)
        }
    }

    /**
     * Update Device information in Analytics
     */
    private fun updateDeviceInfoInAnalytics(device: Device) {
        // Unknown addresses are skipped; otherwise the work is done by the record-based overload.
        val record = chronicler.getRecord(device.address)
        if (record != null) {
            updateDeviceInfoInAnalytics(record)
        }
    }

    private fun updateDeviceInfoInAnalytics(deviceRec: DeviceRec) {
        // Always reports SPP as the connection type, whichever link the record was reached
        // through.
        AnalyticsManager.updateDeviceInfo(
            deviceRec.serialNumber,
            deviceRec.type,
            deviceRec.color,
            deviceRec.firmwareVersion,
            ConnectionType.SPP
        )
    }

    private fun checkAppVersion() {
        val savedAppVersion = userPrefs.appVersion
        // The stored version is compared with the fixed value 353 and overwritten with it when
        // they differ; nothing but a log line depends on the change.
        if (353 != savedAppVersion) {
            Timber.d("App was updated! New version 353, old version: $savedAppVersion")
            userPrefs.appVersion = 353
        }
    }

    private fun retrieveFirebaseMessagingToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                // A failed token fetch is only logged at debug level.
                Timber.d(task.exception, "Fetching FCM registration token failed")
                return@addOnCompleteListener
            }

            val token = task.result
        }
    }

    private fun checkActiveDevice() {
        // Applies only when no active address is stored and exactly one record exists; with
        // several records, no speaker is chosen.
        if (deviceManager.activeDeviceAddress.isEmpty() && chronicler.records.size == 1) {
            deviceManager.activeDeviceAddress = chronicler.records.first().address
        }
    }

    fun onPermissionGranted() {
        // Connects to every already-found SPP device that has no SPP link yet, then starts
        // discovery unless it is already running.
        sppDiscoverer.foundDevices.forEach { info ->
            val device = deviceManager.connectedDevices.find {
                it.address == info.address && it.connectionType == ConnectionType.SPP
            }
            if (device == null)
                connectToDevice(ConnectionType.SPP, info.address)
        }
        searchAndConnectToSppDevice()
    }

    fun updateStickyPartyUpStateUserProperty(deviceAddress: String) {
        // A null state is passed on when the speaker has no record or lacks STICKY_PARTYUP
        // support.
        AnalyticsManager.setStickyPartyState(getStateByFeature(deviceAddress, Feature.STICKY_PARTYUP))
    }

    fun updateRamStateUserProperty(deviceAddress: String) {
        AnalyticsManager.setRamState(getStateByFeature(deviceAddress, Feature.STANDBY))
    }

    /**
     * Returns null when there is no record, when the feature is unsupported, or for any feature
     * other than the two handled. Example: STANDBY on a record that supports it returns
     * isStandbyModeOn.
     */
    private fun getStateByFeature(deviceAddress: String, feature: Feature): Boolean? {
        val record = chronicler.getRecord(deviceAddress)
        return if (record == null || !record.isFeatureSupported(feature))
            null
        else
            when (feature) {
                Feature.STICKY_PARTYUP -> record.isStickyPartyUpEnabled
                Feature.STANDBY -> record.isStandbyModeOn
                else -> null
            }
    }

    companion object {
        private const val AUDIO_SERVICE_STOP_DELAY = 20000L // 20 sec

        /**
         * Holds the Application object itself, which lives as long as the process; it is assigned
         * in the class's init block.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        lateinit var instance: App
            private set

        var sppDeviceDisconnectionTime: Long = 0
        /**
         * Set to System.currentTimeMillis() whenever the active speaker disconnects over any
         * connection type; it stays 0 until the first such disconnect.
         */
        var activeDeviceDisconnectedTime: Long = 0

        /**
         * Activate XUP Broadcasting mode on given controller
         */
        private fun activate(app: App, controller: IGroupingController) {
            // The trace is started before the members watcher subscribes and before broadcasting
            // is activated. Errors from activateBroadcasting have no handler here, so they reach
            // the RxJavaPlugins handler set in onCreate.
            PerformanceManager.startXupReceiversLocatedTrace(app.chronicler.activeDeviceRecord?.type?.name)
            app.postReceiverLocatedPerformanceTrace(controller)
            controller
                .activateBroadcasting()
                .applyBackgroundTaskSchedulers()
                .subscribe()
        }
    }

    /**
     * Overwritten on every chronicler Add change with the new record's address.
     */
    var newRegisteredDeviceAddress = ""
    var isOTARunning = false
    /**
     * Set to true on the first SPP connection, once the network-available updater is registered;
     * later connections sync instead.
     */
    private var isDeviceInfoUpdaterRegistered = false
    var isUpdateAvailableShown = false
    var isDevToolsEnabled = false
}
