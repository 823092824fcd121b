/*
 * Turns connectivity and adapter-state changes reported by BTManager into Found and Lost discovery
 * events for SPP devices. It also tracks registered SPP connections so it can disconnect them. Two
 * subscriptions set up at construction feed processA2DPDeviceConnection and
 * processA2DPDeviceDisconnection. Those publish each event to the shared discoverySubject and to
 * every per-search relay. searchDevice waits for connectToBTProfile to complete, then adds a
 * relay, marks the search active and merges live events with a snapshot of valid paired devices.
 * The connection list, relay list and search flag are shared across threads and guarded by one
 * fair, reentrant lock.
 */
package com.garnelix.ue.centurion.spp

import android.bluetooth.BluetoothDevice
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.garnelix.ue.centurion.connection.ConnectionState
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.discovery.DiscoveryEvent
import com.garnelix.ue.centurion.discovery.DiscoveryEventType
import com.garnelix.ue.centurion.discovery.DiscoveryInfo
import com.garnelix.ue.centurion.discovery.IDiscoverer
import com.garnelix.ue.centurion.utils.GenericDiscoveryInfo
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.utils.applyConnectivityTaskSchedulers
import com.garnelix.ue.centurion.utils.observeOnBackgroundScheduler
import io.reactivex.Observable
import timber.log.Timber
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * This implementation uses [BTManager] as source for SPP discovery.
 * Connected and disconnected devices reported by [BTManager] are turned into discovery events.
 */
class SPPDiscoverer(private val btManager: BTManager) : IDiscoverer {
    /**
     * Whether a search is currently running.
     */
    override var isSearching = false
        private set
    /**
     * SPP connections collection.
     */
    private val connections = mutableListOf<SPPConnection>()
    /**
     * List of filter for device checking.
     */
    val filters = arrayListOf<(BluetoothDevice) -> Boolean>()

    /**
     * List of MAC address for device checking.
     */
    val macFilters = mutableListOf<String>()

    /**
     * Common discovery events channel. Used internally for tracking of the connections and disconnections events.
     */
    private val discoverySubject: PublishRelay<DiscoveryEvent> = PublishRelay.create()
    /**
     * Filtered discovery event channel.
     */
    private val searchSubjects: MutableList<Relay<DiscoveryEvent>> = mutableListOf()

    /**
     * Lock guarding the shared discovery state.
     */
    private val protectionLock = ReentrantLock(true)

    /**
     * Both subscriptions are made once at construction and their disposables are not stored, so
     * they last as long as btManager's streams emit.
     */
    init {
        btManager.observeBluetoothState.subscribe { stateChange ->
            Timber.d("Bluetooth state changed. New state: ${stateChange.state} Previous state: ${stateChange.previousState}")
            if (stateChange.state == BluetoothState.Off) {
                // Iterates a snapshot of the connection list taken under protectionLock.
                protectionLock.withLock { connections.toList() }.forEach {
                    dropSPPConnection(it)
                }

                // When the adapter turns off, a Lost event is sent for every paired device that
                // currently passes the filters, with an empty name.
                val foundDevices = foundDevices
                for (info in foundDevices) {
                    processA2DPDeviceDisconnection(info.address, "")
                }
            }
        }

        btManager.observeDeviceConnectivity.observeOnBackgroundScheduler().subscribe { event ->
            Timber.d("Bluetooth connectivity event: $event")
            // Connections are only reported for devices passing the filters, while the
            // disconnection branch reports a Lost event for any device.
            if (event.newState == ConnectionState.CONNECTED && isDeviceValid(event.device)) {
                Timber.d("Bluetooth device: ${event.device.address}. Connected")
                processA2DPDeviceConnection(MAC(event.device.address), event.device.name)
            } else if (event.newState == ConnectionState.DISCONNECTED) {
                Timber.d("Bluetooth device: ${event.device.address}. Disconnected")
                // Addresses are compared ignoring case, so lower- and upper-case forms of the same
                // MAC match. Every registered connection to that device is dropped before the Lost
                // event goes out.
                protectionLock.withLock { connections.toList() }.filter { it.address.compareTo(event.device.address, ignoreCase = true) == 0 }
                    .forEach {
                        dropSPPConnection(it)
                    }
                processA2DPDeviceDisconnection(event.device.address, event.device.name)
            }
        }
    }

    /**
     * Builds a fresh list on each read from the paired devices. A device with a null name or
     * address, or one failing the filters, is left out. Time, colour and model are always 0.
     */
    override val foundDevices: List<DiscoveryInfo>
        get() {
            val devices = mutableListOf<DiscoveryInfo>()

            for (device in btManager.pairedDevices) {
                val name = device.name
                val address = device.address

                if (name != null && address != null && isDeviceValid(device)) {
                    devices.add(
                        GenericDiscoveryInfo(
                            connectionType = ConnectionType.SPP,
                            address = address,
                            observationTime = 0,
                            deviceColor = 0,
                            model = 0,
                            name = name
                        )
                    )
                }
            }

            return devices
        }

    override val observeDiscovery: Observable<DiscoveryEvent>
        get() = discoverySubject

    /**
     * Connections added here are the ones dropped when the adapter turns off or when their device
     * disconnects.
     */
    fun registerConnection(connection: SPPConnection) {
        protectionLock.withLock {
            connections.add(connection)
        }
    }

    fun unregisterConnection(connection: SPPConnection) {
        protectionLock.withLock {
            connections.remove(connection)
        }
    }

    private fun processA2DPDeviceConnection(mac: MAC, name: String?) {
        Timber.d("Device found. Name: $name Mac: $mac")
        // Building and publishing under the lock keeps searchSubjects from changing while an event
        // is fanned out, and serializes emissions from different threads.
        protectionLock.withLock {
            val event = DiscoveryEvent(
                eventType = DiscoveryEventType.Found,
                info = GenericDiscoveryInfo(
                            connectionType = ConnectionType.SPP,
                            address = mac.address,
                            observationTime = 0,
                            deviceColor = 0,
                            model = 0,
                            name = name ?: ""
                )
            )
            discoverySubject.accept(event)
            searchSubjects.forEach { it.accept(event) }
        }
    }

    private fun processA2DPDeviceDisconnection(address: String, name: String?) {
        Timber.d("Device lost. Name: $name Mac: $address")
        protectionLock.withLock {
            val event = DiscoveryEvent(
                eventType = DiscoveryEventType.Lost,
                info = GenericDiscoveryInfo(
                            connectionType = ConnectionType.SPP,
                            address = address,
                            observationTime = 0,
                            deviceColor = 0,
                            model = 0,
                            name = name ?: ""
                )
            )
            discoverySubject.accept(event)
            searchSubjects.forEach { it.accept(event) }
        }
    }

    private fun isDeviceValid(device: BluetoothDevice): Boolean {
        // With no filters every device is accepted; otherwise one matching filter is enough. For
        // example, with filters [a, b] where only b returns true, the result is true.
        val result = if (filters.isEmpty()) true else filters.any { filter -> filter(device) }
        Timber.d("Check if device ${device.address} is valid: $result; $macFilters")
        if (!result) {
            Timber.d("Device is not valid. Device filters size: ${filters.size}; mac filters list: $macFilters")
        }
        return result
    }

    override fun searchDevice(): Observable<DiscoveryEvent> {
        // Nothing below is subscribed until connectToBTProfile completes; if it errors, the error
        // reaches the subscriber and no relay is added.
        return btManager.connectToBTProfile().andThen(Observable.defer {
            val relay = PublishRelay.create<DiscoveryEvent>()
            // The lock is reentrant, so beginDeviceSearch can take it again inside this block.
            protectionLock.withLock {
                searchSubjects.add(relay)
                // Right after the add the list is never empty, so in effect the flag is set by the
                // first subscriber that arrives while no search is active.
                if (searchSubjects.isNotEmpty() && !isSearching) {
                    beginDeviceSearch()
                }
            }
            //Call unregister when unsubscribed.
            relay.doOnDispose {
                protectionLock.withLock {
                    searchSubjects.remove(relay)
                    if (searchSubjects.isEmpty() && isSearching) {
                        stopDeviceSearch()
                    }
                }
            }
        }.mergeWith(Observable.defer {
            // Deferred so the paired list is read at subscription time rather than when
            // searchDevice is called; each valid paired device is emitted as Found alongside the
            // live events.
            Observable.fromIterable<DiscoveryInfo>(foundDevices).map { DiscoveryEvent(DiscoveryEventType.Found, it) }
        }))
    }

    /**
     * Only sets the flag; the shown event paths publish regardless of isSearching.
     */
    private fun beginDeviceSearch() {
        protectionLock.withLock {
            if (isSearching) {
                Timber.w("Can't start search because is already searching")
                return
            }
            Timber.d("Begin SPP search")
            isSearching = true
        }
    }

    private fun stopDeviceSearch() {
        protectionLock.withLock {
            if (!isSearching) {
                Timber.w("Can't stop search because it is not searching")
                return
            }
            isSearching = false
        }
    }

    private fun dropSPPConnection(connection: SPPConnection) {
        Timber.d("Drop SPP connection: ${connection.address}")
        // Both success and error are ignored and the subscription is not kept, so a failed
        // disconnect shows only in the log line above.
        connection.disconnect().applyConnectivityTaskSchedulers().subscribe({
            // Do nothing
        }, {
            // Do nothing
        })
    }
}
