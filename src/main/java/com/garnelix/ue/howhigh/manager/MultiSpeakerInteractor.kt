/*
 * Keeps a per-address map of SpeakerItem entries for the speakers held in the chronicler's
 * records, and streams Event updates as BLE discovery, connectivity and chronicler changes arrive.
 * observeDevicesState first emits one event per stored record, then merges in a relay that every
 * handler pushes into. Subscribing creates a fresh CompositeDisposable and starts the three
 * listeners, and disposing clears the map and stops them. The listeners observe on the main thread
 * and mutate the shared items in place, and battery queries write into the same items when they
 * return.
 */
package com.garnelix.ue.howhigh.manager

import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.DeviceRec
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.ble.BLEGenericDiscoveryInfo
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus
import com.garnelix.ue.centurion.discovery.DiscoveryEventType
import com.garnelix.ue.centurion.discovery.IDiscoveryInfo
import com.garnelix.ue.centurion.events.ConnectivityEventType
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.getUserSOC
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.utils.isAdk3
import com.garnelix.ue.howhigh.utils.isSpeakerNeedsManuallyUpdate
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber

class MultiSpeakerInteractor(
    val deviceManager: DeviceManager,
    private val bleDiscoverer: BLEDiscoverer,
    val chronicler: DeviceChronicler,
    val otaManager: OTAManager
) {

    /**
     * Carries a live SpeakerItem reference, not a copy, so later handler mutations also affect
     * items already emitted; isRemove is set to true only by onChroniclerChanged.
     */
    class Event(
        val item: SpeakerItem,
        val isRemove: Boolean = false
    )

    /**
     * Keyed by device address; handlers only update addresses already present here, so devices
     * without a chronicler record are ignored.
     */
    private val items = mutableMapOf<String, SpeakerItem>()

    /**
     * A relay never terminates, so the merged stream runs until disposed; events pushed while
     * nobody is subscribed are dropped.
     */
    private val updateSubject = PublishRelay.create<Event>()

    /**
     * Reassigned on every subscribe because a disposed CompositeDisposable disposes anything later
     * added to it.
     */
    private var lifeCycleSubscriptions = CompositeDisposable()

    private fun initListeners() {
        /**
         * Each error handler only logs, and after an error that source's subscription has ended,
         * so its events stop arriving.
         */
        subscribe(
            bleDiscoverer.observeDiscovery.observeOnMainThread().subscribe({ event ->
                when (event.eventType) {
                    DiscoveryEventType.Found -> onDeviceFound(event.info)
                    DiscoveryEventType.Lost -> onDeviceLost(event.info)
                    DiscoveryEventType.Updated -> onDeviceUpdated(event.info)
                    else -> {
                    }
                }
            }, { e -> Timber.e("ERROR while listening found devices $e") }),
            chronicler.observeChange.observeOnMainThread().subscribe({ event ->
                onChroniclerChanged(event.id)
            }, { e -> Timber.e("ERROR while listening found devices $e") }),
            deviceManager.observeDeviceConnectivity.observeOnMainThread().subscribe({ event ->
                when (event.eventType) {
                    ConnectivityEventType.Connected -> onDeviceConnected(event.device)
                    ConnectivityEventType.Disconnected -> onDeviceDisconnected(event.device)
                    else -> {
                    }
                }
            }, { e -> Timber.e("ERROR while listening connectivity devices $e") })
        )
    }

    private fun updateDeviceBattery(address: String) {
        // Only connected devices are queried; an address that is merely discovered gets no battery
        // update.
        val device = deviceManager.connectedDevices.find { it.address == address } ?: return
        updateDeviceBattery(device)
    }

    private fun updateDeviceBattery(device: Device) {
        // Errors are swallowed by the empty handler, and the update is applied only if the item
        // still exists when the result arrives.
        device.getBatteryInfo()
            .applyBackgroundTaskSchedulers()
            .subscribe({ batteryInfo ->
                val item = items[device.address]
                // Only a userSOC change triggers an update; for example, stored userSoc 50 and
                // reported 50 leaves realSoc stale even if battery changed.
                if (item?.userSoc != batteryInfo.userSOC) {
                    item?.userSoc = batteryInfo.userSOC
                    item?.realSoc = batteryInfo.battery
                    if (item != null) {
                        updateSubject.accept(Event(item))
                    }
                }
            }, {})
    }

    /**
     * The records are read when the stream is subscribed, so each subscription starts from the
     * chronicler's current contents.
     */
    fun observeDevicesState(): Observable<Event> = Observable.fromIterable(chronicler.records)
        .doOnNext { Timber.d("Chronicler device $it") }
        .map { Event(buildSpeakerItem(it)) }
        .doOnNext {
            if (it.isRemove) {
                items.remove(it.item.address)
            } else {
                // A later record with the same address replaces the earlier entry.
                items[it.item.address] = it.item
            }
        }
        .doOnNext {
            if (!it.isRemove) {
                // Goes through the address overload, so only records whose device is already
                // connected get a battery query here.
                updateDeviceBattery(it.item.address)
            }
        }
        .mergeWith(updateSubject)
        .doOnSubscribe {
            // The previous composite was disposed by doOnDispose, so a new one is needed before
            // initListeners adds to it.
            lifeCycleSubscriptions = CompositeDisposable()
            initListeners()
        }
        .doOnDispose {
            // Clearing forces a resubscription to rebuild every item from the chronicler records.
            items.clear()
            lifeCycleSubscriptions.dispose()
        }

    /**
     * Precedence is manual-update check, then connection, then discovery list; for example, a
     * BLE-connected device yields DISCONNECTED_ON because a null status matches neither
     * out-of-range case.
     */
    private fun getSpeakerState(address: String): SpeakerItemState {
        val connectedDevice = deviceManager.connectedDevices.find { it.address == address }
        val discoveredDevice = bleDiscoverer.foundDevices.find { it.address == address }
        return when {
            isSpeakerNeedsManuallyUpdate(address, chronicler) -> SpeakerItemState.UNSUPPORTED
            connectedDevice != null -> getSpeakerConnectedState(connectedDevice.connectionType, null)
            discoveredDevice is BLEGenericDiscoveryInfo -> getSpeakerDisconnectedState(discoveredDevice.receiverStatus)
            discoveredDevice != null -> SpeakerItemState.OFF
            else -> SpeakerItemState.OUT_OF_RANGE
        }
    }

    /**
     * Ignores the discovery list and relies on the given status; a disconnected address with null
     * status becomes OUT_OF_RANGE.
     */
    private fun getSpeakerState(
        address: String,
        status: BroadcastReceiverStatus?
    ): SpeakerItemState {
        val connectedDevice = deviceManager.connectedDevices.find { it.address == address }
        return when {
            isSpeakerNeedsManuallyUpdate(address, chronicler) -> SpeakerItemState.UNSUPPORTED
            connectedDevice != null -> getSpeakerConnectedState(connectedDevice.connectionType, status)
            else -> getSpeakerDisconnectedState(status)
        }
    }

    /**
     * SPP always means CONNECTED; any other connection type with POWER_OFF or UNKNOWN becomes
     * OUT_OF_RANGE, and anything else, null included, becomes DISCONNECTED_ON.
     */
    private fun getSpeakerConnectedState(
        connectionType: ConnectionType,
        status: BroadcastReceiverStatus?
    ): SpeakerItemState {
        return when {
            connectionType == ConnectionType.SPP -> SpeakerItemState.CONNECTED
            status == BroadcastReceiverStatus.POWER_OFF -> SpeakerItemState.OUT_OF_RANGE
            status == BroadcastReceiverStatus.UNKNOWN -> SpeakerItemState.OUT_OF_RANGE
            else -> {
                SpeakerItemState.DISCONNECTED_ON
            }
        }
    }

    /**
     * A null status means no broadcast was seen, which is read as out of range.
     */
    private fun getSpeakerDisconnectedState(status: BroadcastReceiverStatus?): SpeakerItemState {
        return when {
            status == null -> SpeakerItemState.OUT_OF_RANGE
            status == BroadcastReceiverStatus.POWER_OFF -> SpeakerItemState.OFF
            status == BroadcastReceiverStatus.UNKNOWN -> SpeakerItemState.OFF
            else -> SpeakerItemState.DISCONNECTED_ON
        }
    }

    private fun buildSpeakerItem(deviceRec: DeviceRec): SpeakerItem {
        val discoveryInfo = bleDiscoverer.foundDevices.find { it.address == deviceRec.address }
        val genericInfo = discoveryInfo as? BLEGenericDiscoveryInfo
        // Name and color come from the record and battery from the broadcast; ADK3 records start
        // with both battery values at zero.
        return SpeakerItem(
            address = deviceRec.address,
            name = deviceRec.name,
            color = deviceRec.color,
            userSoc = if (deviceRec.isAdk3()) 0 else genericInfo?.getUserSOC(),
            realSoc = if (deviceRec.isAdk3()) 0 else genericInfo?.batteryLevel,
            state = getSpeakerState(
                deviceRec.address,
                status = genericInfo?.receiverStatus.takeIf { genericInfo != null && it != null }
                    ?: discoveryInfo?.let {
                        // A discovery entry without a usable receiver status counts as UNKNOWN,
                        // giving OFF when disconnected; with no entry the status stays null and
                        // the result is OUT_OF_RANGE.
                        BroadcastReceiverStatus.UNKNOWN
                    }
            )
        )
    }

    private fun onDeviceConnected(device: Device) {
        // Connectivity events on other connection types leave the items untouched.
        if (device.connectionType == ConnectionType.SPP) {
            updateDeviceBattery(device)
            // Re-derived through the address overload, so a device now on SPP becomes CONNECTED
            // unless it needs a manual update.
            items[device.address]?.also { item ->
                item.state = getSpeakerState(device.address)
                updateSubject.accept(Event(item))
            }
        }
    }

    private fun onDeviceDisconnected(device: Device) {
        if (device.connectionType == ConnectionType.SPP) {
            // After an SPP drop the state falls back to the discovery list: the generic broadcast
            // status, OFF for other discovery info, OUT_OF_RANGE if not found.
            items[device.address]?.also { item ->
                item.state = getSpeakerState(item.address)
                updateSubject.accept(Event(item))
            }
        }
    }

    private fun onDeviceFound(info: IDiscoveryInfo) {
        // Discovery info without receiver status is treated as POWER_OFF: OFF when disconnected,
        // OUT_OF_RANGE on a non-SPP link, CONNECTED on SPP.
        if (info !is BLEGenericDiscoveryInfo) {
            items[info.address]?.also { item ->
                item.state = getSpeakerState(
                    info.address, BroadcastReceiverStatus.POWER_OFF
                )
                updateSubject.accept(Event(item))
            }
            return
        }
        // The broadcast name fills only an empty name, while battery and color overwrite the
        // record values, including the zeros set for ADK3 records.
        items[info.address]?.also { item ->
            if (item.name.isEmpty()) {
                item.name = info.name
            }
            item.userSoc = info.getUserSOC()
            item.realSoc = info.batteryLevel
            item.color = info.deviceColor
            item.state = getSpeakerState(info.address, info.receiverStatus)
            updateSubject.accept(Event(item))
        }
    }

    /**
     * Same handling as onDeviceFound, applied to repeat broadcasts of a device already seen.
     */
    private fun onDeviceUpdated(info: IDiscoveryInfo) {
        if (info !is BLEGenericDiscoveryInfo) {
            items[info.address]?.also { item ->
                item.state = getSpeakerState(
                    info.address, BroadcastReceiverStatus.POWER_OFF
                )
                updateSubject.accept(Event(item))
            }
            return
        }
        items[info.address]?.also { item ->
            if (item.name.isEmpty()) {
                item.name = info.name
            }
            item.userSoc = info.getUserSOC()
            item.realSoc = info.batteryLevel
            item.color = info.deviceColor
            item.state = getSpeakerState(info.address, info.receiverStatus)
            updateSubject.accept(Event(item))
        }
    }

    private fun onDeviceLost(info: IDiscoveryInfo) {
        // Only BLE losses are handled, and an item already CONNECTED keeps its state.
        if (info.connectionType == ConnectionType.BLE) {
            items[info.address]?.also { item ->
                if (item.state != SpeakerItemState.CONNECTED) {
                    // Re-derived from the current connected and found lists rather than from the
                    // lost info.
                    item.state = getSpeakerState(info.address)
                    updateSubject.accept(Event(item))
                }
            }
        }
    }

    /**
     * A present record updates or creates an item, while a missing record removes the item and
     * emits a remove event.
     */
    private fun onChroniclerChanged(address: String) {
        val record = chronicler.records.firstOrNull { it.address == address }
        if (record != null) {
            val item = items[address]
            if (item != null) {
                item.name = record.name
                item.color = record.color
                updateSubject.accept(Event(item))
            } else {
                // Records added after subscription appear through this branch, built the same way
                // as the initial ones.
                val newItem = buildSpeakerItem(record)
                items[newItem.address] = newItem
                updateSubject.accept(Event(newItem))
            }
        } else {
            items[address]?.also {
                items.remove(it.address)
                updateSubject.accept(Event(it, true))
            }
        }
    }

    /**
     * Adds to whichever composite is current, so this must run after doOnSubscribe has replaced
     * it.
     */
    private fun subscribe(vararg disposable: Disposable?) {
        lifeCycleSubscriptions.addAll(*disposable)
    }
}
