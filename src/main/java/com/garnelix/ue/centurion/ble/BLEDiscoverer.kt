/*
 * Discovers Bluetooth LE devices with one shared RxAndroidBle scan that serves two kinds of
 * clients: advertisement listeners registered by integer id, and device searches subscribed
 * through searchDevice. Each scan result reaches onBLEScan, which forwards raw payloads while
 * listeners exist and, during a search, parses recognised packets into entries keyed by MAC,
 * emitting Found or Updated. A periodic lifetime check removes entries not refreshed within the
 * timeout and emits Lost. The scan starts with the first client and is disposed a few seconds
 * after the last one leaves, with flags and search relays guarded by one lock.
 */
package com.garnelix.ue.centurion.ble

import android.bluetooth.BluetoothDevice
import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus
import com.garnelix.ue.centurion.discovery.DiscoveryEvent
import com.garnelix.ue.centurion.discovery.DiscoveryEventType
import com.garnelix.ue.centurion.discovery.DiscoveryInfo
import com.garnelix.ue.centurion.discovery.IDiscoverer
import com.garnelix.ue.centurion.utils.CenturionSchedulerProvider
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.toObservable
import timber.log.Timber
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Holds all scan, search and listener state for a single RxBleClient; searchDevice and the
 * begin/stop advertisement listening pair are the only public ways to make the scan run.
 */
class BLEDiscoverer(
    val rxBleClient: RxBleClient
) :
    IDiscoverer {
    /**
     * All values are milliseconds; STOP_SCANNING_TIMER also serves as the retry delay after a scan
     * error while the client is already READY, and SCANNER_RESTART_TIME is just under five
     * minutes.
     */
    companion object {
        /**
         * Polling period of the lifetime check; with the 10000 ms timeout, a silent device is
         * reported lost at the first tick after 10 seconds, so roughly between 10 and 10.5 seconds
         * after its last advertisement.
         */
        private const val LIFETIME_CHECK_INTERVAL = 500L

        /**
         * Time without advertisements after which a discovered device is considered lost.
         */
        private const val BLE_OBSERVATION_TIMEOUT = 10000L

        /**
         * Wait time before the BLE scan is actually stopped once it is no longer needed.
         */
        private const val STOP_SCANNING_TIMER = 5000L

        /**
         * Restart BLE scanner time interval.
         */
        private const val SCANNER_RESTART_TIME = 294_000L
    }

    /**
     * Subscription of the running scan pipeline; it can stay non-null for up to
     * STOP_SCANNING_TIMER after isScanning turns false, until the delayed stop fires.
     */
    private var scanDisposable: Disposable? = null
    /**
     * Pending delayed stop; startScan disposes it, so a scan restarted within the delay keeps its
     * existing subscription.
     */
    private var stopScanningTimer: Disposable? = null
    /**
     * Ids of active advertisement listeners; being a set, registering the same id twice counts
     * once.
     */
    private val bleListeners = Collections.synchronizedSet(HashSet<Int>())

    /**
     * Map of discovered devices by MAC address.
     */
    private val _foundDevices = Collections.synchronizedMap(HashMap<MAC, DiscoveryInfo>())

    /**
     * Lifetime check timer. Compares discovery time of devices and
     * forgets all that took too long to update any signs of life.
     */
    private var lifeTimeCheckTimer: Disposable? = null

    /**
     * Raw advertisement events, fed only while at least one listener id is registered.
     */
    private val advertisementSubject = PublishRelay.create<BLEAdvertisementPackageReceivedEvent>()
    val observeAdvertisement: Observable<BLEAdvertisementPackageReceivedEvent>
        get() = advertisementSubject

    /**
     * Global stream receiving Found, Updated and Lost, whereas the per-search relays receive only
     * Found and Lost.
     */
    private val discoverySubject = PublishRelay.create<DiscoveryEvent>()
    override val observeDiscovery: Observable<DiscoveryEvent>
        get() = discoverySubject

    /**
     * One relay per active searchDevice subscription; a plain list, so every access goes through
     * protectionLock.
     */
    private val searchSubjects = ArrayList<PublishRelay<DiscoveryEvent>>()

    /**
     * Whether the scan is wanted; turns false at once in stopScan while the actual subscription
     * lingers until the stop timer fires.
     */
    @Volatile
    private var isScanning = false

    /**
     * Set between beginDeviceSearch and stopDeviceSearch; onBLEScan turns packets into discovery
     * entries only while it is true.
     */
    @Volatile
    override var isSearching = false

    /**
     * Reset on every subscription of the scan pipeline, including resubscriptions after errors, so
     * the first result after each start is logged once.
     */
    private var firstScannedDeviceReceived = false

    /**
     * Must be reentrant: searchDevice holds it while calling beginDeviceSearch, which takes it
     * again and calls startScan, which takes it a third time.
     */
    private val protectionLock = ReentrantLock(true)

    /**
     * Copies the map values, so callers iterate without holding the synchronized map's lock.
     */
    override val foundDevices: List<DiscoveryInfo>
        get() = _foundDevices.values.toList()

    /**
     * CPP device advertisement received. Adds the device to the discovery list or updates its entry.
     */
    private fun processCPPDeviceFound(device: BluetoothDevice, info: BLEAdvertisementInfo?) {
        val mac = MAC(device.address)
        // An existing entry means the device was already reported Found in this search; a missing
        // one leads to a Found event.
        val discoveryInfo = _foundDevices[mac]

        if (discoveryInfo != null) {
            // The timestamp is refreshed before any early return, so entries without parsed info
            // are still kept alive against the lifetime check.
            discoveryInfo.observationTime = System.currentTimeMillis()

            // A plain DiscoveryInfo entry, created from a packet without parsed info, is never
            // upgraded to a generic entry here.
            if (info == null || discoveryInfo !is BLEGenericDiscoveryInfo) {
                return
            }

            // CPP packets carry no broadcast status, so it is set to UNKNOWN, and the battery
            // value is converted to Int.
            val newInfo = BLEGenericDiscoveryInfo(
                type = ConnectionType.BLE,
                address = mac.address,
                observationTime = System.currentTimeMillis(),
                color = info.color,
                pid = info.pid,
                deviceName = BLEAdvertisementInfo.getName(info.pid),
                batteryLevel = info.battery.toInt(),
                isCharging = info.isPowered,
                broadcastStatus = BroadcastReceiverStatus.UNKNOWN
            )

            // The entry is replaced and Updated emitted only when equality reports a difference;
            // Updated goes to the global stream alone, not to search relays.
            if (discoveryInfo != newInfo) {
                _foundDevices[mac] = newInfo

                discoverySubject.accept(DiscoveryEvent(DiscoveryEventType.Updated, newInfo))
            }
        } else {
            val newDiscoveryInfo = if (info != null) {
                BLEGenericDiscoveryInfo(
                    type = ConnectionType.BLE,
                    address = mac.address,
                    observationTime = System.currentTimeMillis(),
                    color = info.color,
                    pid = info.pid,
                    deviceName = BLEAdvertisementInfo.getName(info.pid),
                    batteryLevel = info.battery.toInt(),
                    isCharging = info.isPowered,
                    broadcastStatus = BroadcastReceiverStatus.UNKNOWN
                )
            } else {
                DiscoveryInfo(ConnectionType.BLE, device.address, System.currentTimeMillis())
            }

            _foundDevices[mac] = newDiscoveryInfo

            discoverySubject.accept(DiscoveryEvent(DiscoveryEventType.Found, newDiscoveryInfo))

            // The relay list is copied under the lock and delivered outside it, so a relay added
            // or removed meanwhile does not disturb the iteration.
            protectionLock.withLock { searchSubjects.toList() }.forEach {
                it.accept(DiscoveryEvent(DiscoveryEventType.Found, newDiscoveryInfo))
            }
        }
    }

    /**
     * Same flow as processCPPDeviceFound for legacy packets, except that battery, charging and
     * broadcast status come straight from the parsed info; a null info, as passed for ADK3
     * packets, yields a plain DiscoveryInfo.
     */
    private fun processLegacyDeviceFound(
        device: BluetoothDevice,
        info: LegacyBLEAdvertisementInfo?
    ) {
        val mac = MAC(device.address)
        val discoveryInfo = _foundDevices[mac]

        if (discoveryInfo != null) {
            discoveryInfo.observationTime = System.currentTimeMillis()

            if (info == null || discoveryInfo !is BLEGenericDiscoveryInfo) {
                return
            }

            val newInfo = BLEGenericDiscoveryInfo(
                type = ConnectionType.BLE,
                address = mac.address,
                observationTime = System.currentTimeMillis(),
                color = info.color,
                pid = info.pid,
                deviceName = LegacyBLEAdvertisementInfo.getName(info.pid),
                batteryLevel = info.battery,
                isCharging = info.isCharging,
                broadcastStatus = info.broadcastStatus
            )

            if (discoveryInfo != newInfo) {
                _foundDevices[mac] = newInfo

                discoverySubject.accept(DiscoveryEvent(DiscoveryEventType.Updated, newInfo))
            }
        } else {
            val newDiscoveryInfo = if (info != null) {
                BLEGenericDiscoveryInfo(
                    type = ConnectionType.BLE,
                    address = mac.address,
                    observationTime = System.currentTimeMillis(),
                    color = info.color,
                    pid = info.pid,
                    deviceName = LegacyBLEAdvertisementInfo.getName(info.pid),
                    batteryLevel = info.battery,
                    isCharging = info.isCharging,
                    broadcastStatus = info.broadcastStatus
                )
            } else {
                DiscoveryInfo(ConnectionType.BLE, device.address, System.currentTimeMillis())
            }

            _foundDevices[mac] = newDiscoveryInfo

            discoverySubject.accept(DiscoveryEvent(DiscoveryEventType.Found, newDiscoveryInfo))

            protectionLock.withLock { searchSubjects.toList() }.forEach {
                it.accept(DiscoveryEvent(DiscoveryEventType.Found, newDiscoveryInfo))
            }
        }
    }

    /**
     * Legacy format is checked before Wasp, so a payload passing both validators is reported as
     * legacy; payloads matching neither are dropped without an event.
     */
    private fun processAdvertisementPackage(device: BluetoothDevice, advertisementData: ByteArray) {
        if (LegacyBLEAdvertisementInfo.validatePackage(advertisementData)) {
            val legacyAdvertisementInfo =
                LegacyBLEAdvertisementInfo.buildFromAdvertisementData(advertisementData)
            advertisementSubject.accept(
                BLEAdvertisementPackageReceivedEvent(
                    device,
                    legacyAdvertisementInfo
                )
            )
        } else if (WaspBLEAdvertisementInfo.validatePackage(advertisementData)) {
            val waspAdvertisementInfo =
                WaspBLEAdvertisementInfo.buildFromAdvertisementData(advertisementData)
            advertisementSubject.accept(
                BLEAdvertisementPackageReceivedEvent(
                    device,
                    waspAdvertisementInfo
                )
            )
        }
    }

    /**
     * Does nothing while isScanning is set. Cancelling the pending stop timer means a stop
     * followed by a start within STOP_SCANNING_TIMER reuses the running subscription.
     */
    private fun startScan() {
        Timber.d("Start BLE scan")
        protectionLock.withLock {
            if (!isScanning) {
                isScanning = true
                stopScanningTimer?.dispose()
                // scanDisposable is still non-null when a stop was requested but its timer has not
                // fired yet, hence this separate check.
                if (scanDisposable == null) {
                    setupScanner()
                }
                else
                    Timber.d("RxBLE scanning is already running")
            }
            else
                Timber.d("BLE scanning is already running")

        }

    }

    /**
     * The interval emits at 0 and then every SCANNER_RESTART_TIME; switchMap unsubscribes the
     * previous scan before subscribing a new one, so the platform scan is restarted at 0, 294 s,
     * 588 s and so on.
     */
    private fun setupScanner() {
        scanDisposable =
            Observable.interval(0, SCANNER_RESTART_TIME, TimeUnit.MILLISECONDS)
                .switchMap { i ->
                    if (i != 0L) {
                        Timber.d("Restart BLE Scanner")
                    }
                    rxBleClient.scanBleDevices(
                        ScanSettings.Builder().build()
                    )
                }
                .retryWhen { errors ->
                    errors.flatMap { error ->
                        Timber.e(error, "Bluetooth disabled. Suspend Scan")
                        // On a scan error the pipeline resubscribes once READY is seen: if the
                        // client is already READY, a READY is emitted after STOP_SCANNING_TIMER;
                        // otherwise it waits for a state change to READY. Resubscribing restarts
                        // the interval at tick 0.
                        val readyNow = if (rxBleClient.state == RxBleClient.State.READY)
                            Observable.timer(STOP_SCANNING_TIMER, TimeUnit.MILLISECONDS)
                                .map { RxBleClient.State.READY }
                        else
                            Observable.empty<RxBleClient.State>()
                        // Each error adds its own state subscription through flatMap, and every
                        // READY passing the filter triggers a resubscription.
                        rxBleClient.observeStateChanges()
                            .mergeWith(readyNow)
                            .filter {
                                it == RxBleClient.State.READY
                            }
                            .doOnNext {
                                Timber.d("Bluetooth enabled. Resume Scan")
                            }
                    }
                }
                .doOnDispose { Timber.d("BLE scanning disposed") }
                .doOnSubscribe {
                    Timber.d("RxBLE client subscribed")
                    firstScannedDeviceReceived = false
                }
                .applyBackgroundTaskSchedulers()
                .subscribe(
                    { onBLEScan(it) },
                    { }
                )
    }

    /**
     * Stops only when no listener is registered and no search runs; otherwise it just logs.
     * Disposal is deferred by STOP_SCANNING_TIMER, and the filter on isScanning turns the timer
     * into a no-op if startScan ran in between.
     */
    private fun stopScan() {
        Timber.d("Stop BLE scan")
        protectionLock.withLock {
            if (!isScanning) {
                Timber.w("Can't stop BLE scan. Scan is not running")
                return
            }
            if (bleListeners.isEmpty() && !isSearching) {
                // Cleared before scheduling, so the timer's filter sees the stop and a later
                // startScan is not rejected as already running.
                isScanning = false
                stopScanningTimer?.dispose()
                stopScanningTimer =
                    Single.timer(STOP_SCANNING_TIMER, TimeUnit.MILLISECONDS)
                        .filter {
                            !isScanning
                        }
                        .subscribe {
                            Timber.d("Stop scanning")
                            scanDisposable?.dispose()
                            scanDisposable = null
                        }
            } else
                Timber.d("Can't stop BLE scan. BLE listeners size: ${bleListeners.size}, currently searching: $isSearching")
        }
    }

    /**
     * Disposes any previous timer first. Every LIFETIME_CHECK_INTERVAL on the computation
     * scheduler it snapshots the entries and passes on each one older than
     * BLE_OBSERVATION_TIMEOUT; an entry last seen at t=0 is dropped at the first tick after
     * t=10000.
     */
    private fun startLifeTimeCheck() {
        stopLifeTimeCheck()
        Timber.d("Start lifetime check timer")
        lifeTimeCheckTimer =
            Observable.interval(
                LIFETIME_CHECK_INTERVAL,
                TimeUnit.MILLISECONDS,
                CenturionSchedulerProvider.computation
            )
                .flatMap {
                    _foundDevices.values.toList().toObservable()
                }
                .filter { System.currentTimeMillis() - it.observationTime > BLE_OBSERVATION_TIMEOUT }
                .subscribe({
                    Timber.d("Device lost. Address ${it.address}")
                    // Removal precedes the Lost events, so the entry is absent from foundDevices
                    // and from the next snapshot; a device seen again afterwards is reported Found
                    // anew.
                    _foundDevices.remove(MAC(it.address))
                    discoverySubject.accept(DiscoveryEvent(DiscoveryEventType.Lost, it))
                    protectionLock.withLock { searchSubjects.toList() }.forEach { subject ->
                        subject.accept(DiscoveryEvent(DiscoveryEventType.Lost, it))
                    }
                }, { t -> Timber.w(t, "Lifecheck timer crashed") })
    }

    /**
     * Does nothing when no timer is running, so stopDeviceSearch and startLifeTimeCheck can both
     * call it unconditionally.
     */
    private fun stopLifeTimeCheck() {
        if (lifeTimeCheckTimer != null) {
            Timber.d("Stop lifetime check timer")
            lifeTimeCheckTimer?.dispose()
            lifeTimeCheckTimer = null
        }
    }

    /**
     * Runs for every scan result. Listener forwarding and search parsing are independent checks,
     * so one result can feed both.
     */
    private fun onBLEScan(result: ScanResult) {
        if (!firstScannedDeviceReceived) {
            Timber.d("BLE scan. First scanned device: ${result.bleDevice.macAddress}")
            firstScannedDeviceReceived = true
        }
        if (bleListeners.isNotEmpty()) {
            processAdvertisementPackage(
                result.bleDevice.bluetoothDevice,
                result.scanRecord.bytes
            )
        }

        if (isSearching) {
            when {
                // Branch order decides the format: CPP is tried first, then legacy, then ADK3; a
                // result matching none is ignored.
                BLEAdvertisementInfo.validatePackage(result.scanRecord.bytes) -> {
                    val info =
                        BLEAdvertisementInfo.buildFromAdvertisementData(result.scanRecord.bytes)
                    processCPPDeviceFound(result.bleDevice.bluetoothDevice, info)
                }
                LegacyBLEAdvertisementInfo.validatePackage(result.scanRecord.bytes) -> {
                    val info =
                        LegacyBLEAdvertisementInfo.buildFromAdvertisementData(result.scanRecord.bytes)

                    // Among legacy packets only the BOOM product id becomes a discovery entry,
                    // though listeners still receive all legacy packets above.
                    if (info.pid == LegacyBLEAdvertisementInfo.Companion.BLEDevicePID.BOOM.id) {
                        processLegacyDeviceFound(result.bleDevice.bluetoothDevice, info)
                    }

                }
                // ADK3 packets are recorded without parsed details, producing a plain
                // DiscoveryInfo.
                LegacyBLEAdvertisementInfo.validateADK3Package(result.scanRecord.bytes) -> {
                    processLegacyDeviceFound(result.bleDevice.bluetoothDevice, null)
                }
            }
        }
    }

    /**
     * Each subscription gets its own relay; the first subscriber starts the search and disposal of
     * the last one stops it. The relays never terminate, so the returned stream ends only when the
     * caller disposes it.
     */
    override fun searchDevice(): Observable<DiscoveryEvent> {
        val disposer =
            Observable.defer {
                val subject = PublishRelay.create<DiscoveryEvent>()

                protectionLock.withLock {
                    searchSubjects.add(subject)
                    if (searchSubjects.isNotEmpty() && !isSearching) {
                        beginDeviceSearch()
                    }
                }

                subject
                    .doOnDispose {
                        protectionLock.withLock {
                            searchSubjects.remove(subject)
                            if (searchSubjects.isEmpty() && isSearching) {
                                stopDeviceSearch()
                            }
                        }
                    }
            }

        // foundDevices is read when the result is subscribed, after beginDeviceSearch has had the
        // chance to clear the map, so only devices known to the running search are replayed.
        return disposer.mergeWith(
            Observable.defer {
                foundDevices
                    .toObservable()
                    .map { DiscoveryEvent(DiscoveryEventType.Found, it) }
            }
        )
    }

    /**
     * Clears the map so a new search starts empty and reports every device as Found again, then
     * starts the lifetime check and the scan.
     */
    private fun beginDeviceSearch() {
        protectionLock.withLock {
            if (isSearching)
                Timber.d("Search is already running")
            else {
                Timber.w("Start device search")
                isSearching = true
                _foundDevices.clear()
                startLifeTimeCheck()

                //if BLE scanner is not turned on turn it on
                startScan()
            }
        }
    }

    private fun stopDeviceSearch() {
        protectionLock.withLock {
            if (!isSearching) {
                Timber.w("Can't stop BLE device search. Search is not running")
                return
            }
            Timber.w("Stop device search")
            // Cleared before stopScan, which refuses to stop while a search is running.
            isSearching = false

            stopScan()

            stopLifeTimeCheck()
        }

    }

    /**
     * The builder only gathers the current scan state for the log line. The scan starts only for
     * the first listener; the id is added after the check, so the emptiness test reflects the
     * state before this call.
     */
    fun beginAdvertisementListening(listenerId: Int) {
        val scanning = StringBuilder()
        if (isScanning) {
            scanning.append("Scanning is already running")
        } else {
            scanning.append("Scanning is not running")
        }
        val scanDisposable = scanDisposable
        if (scanDisposable != null && !scanDisposable.isDisposed) {
            scanning.append(", RxBLE scanning is already running")
        } else {
            scanning.append(", RxBLE scanning is not running")
        }
        Timber.d("Start advertisement listening for listener $listenerId. $scanning")
        protectionLock.withLock {
            if (bleListeners.isEmpty()) {
                startScan()
            } else
                Timber.d("Listening is already running. Listeners size: ${bleListeners.size}")
            bleListeners.add(listenerId)
        }
    }

    /**
     * Removing an id that was never registered leaves the set non-empty and the scan running; the
     * scan stops only when the last registered id is removed.
     */
    fun stopAdvertisementListening(listenerId: Int) {
        val scanning = StringBuilder()
        if (isScanning) {
            scanning.append("Scanning is already running")
        } else {
            scanning.append("Scanning is not running")
        }
        val scanDisposable = scanDisposable
        if (scanDisposable != null && !scanDisposable.isDisposed) {
            scanning.append(", RxBLE scanning is already running")
        } else {
            scanning.append(", RxBLE scanning is not running")
        }
        Timber.d("Stop advertisement listening for listener $listenerId. $scanning")
        protectionLock.withLock {
            if (bleListeners.isEmpty()) {
                Timber.w("Can't stop BLE advertisement listening. It is not running")
                return
            }
            val removed = bleListeners.remove(listenerId)
            Timber.d("Advertisement listener removed: $removed. Listeners size: ${bleListeners.size}")
            if (bleListeners.isEmpty()) {
                stopScan()
            }
        }
    }

}
