/*
 * Tracks devices connected through IConnection objects and publishes Connected and Disconnected
 * events on a relay. A connect request is first checked against devices already in the map and
 * against pending entries in the executor's queue, so a repeated request for the same connection
 * shares the pending result. Otherwise the connection is posted to the executor, which runs
 * processDeviceConnection: connect, build the Device through the factory, store it with a
 * subscription to its state changes, and emit Connected. A disconnect request, or a DISCONNECTED
 * state reported by the connection, removes the map entry, disposes its subscription and emits
 * Disconnected.
 */
package com.garnelix.ue.centurion

import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.centurion.connection.ConnectionState
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.discovery.DiscoveryInfo
import com.garnelix.ue.centurion.discovery.IDiscoveryInfo
import com.garnelix.ue.centurion.events.ConnectivityEvent
import com.garnelix.ue.centurion.events.ConnectivityEventType
import com.garnelix.ue.centurion.utils.CenturionSchedulerProvider
import com.garnelix.ue.centurion.utils.observeOnConnectivityThread

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.SingleSubject

import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import timber.log.Timber

class DeviceManager(
    val deviceFactory: IDeviceFactory,
    val connectionFactory: ConnectionFactory
) {
    companion object {
        const val CONNECTION_ATTEMPTS = 2

        const val CONNECTION_ATTEMPT_TIMEOUT = 2000L
    }

    // Relay for the Connectivity Events
    private val connectivitySubject = PublishRelay.create<ConnectivityEvent>()

    // Subscriber for all the events for individual Device
    private val connectedDevicesMap = Collections.synchronizedMap(mutableMapOf<Device, Disposable>())

    // List of currently connected Devices
    val connectedDevices
    get() = connectedDevicesMap.keys.toList()

    /**
     * Guards the map and the duplicate check; being reentrant, a nested withLock on the same
     * thread, such as a state callback delivered during subscription, does not block.
     */
    private val protectionLock = ReentrantLock()

    /**
     * connectToDevice reads this executor's queue under the executor's own lock to find a pending
     * job for the same connection.
     */
    private val connectionJobExecutor = QueueExecutor<IConnection, Device>(CenturionSchedulerProvider.connection)

    // Public Observer for operating on Device Connectivity Events
    val observeDeviceConnectivity: Observable<ConnectivityEvent>
    get() = connectivitySubject

    fun connectToDevice(discoveryInfo: IDiscoveryInfo): Single<Device> = connectToDevice(
        connectionFactory.getConnection(
            discoveryInfo
        )
    )

    fun connectToDevice(type: ConnectionType, address: String): Single<Device> = connectToDevice(
        connectionFactory.getConnection(DiscoveryInfo(type, address, 0L))
    )

    /**
     * The checks run inside flatMap, so they happen at subscription time and again for each
     * subscriber, not when this method is called.
     */
    fun connectToDevice(conn: IConnection): Single<Device> =
        Single.just(conn)
            .flatMap { connection ->
                protectionLock.withLock {
                    // Uses ==, so the duplicate test follows IConnection's equals.
                    if (connectedDevices.firstOrNull { device -> device.connection == connection } != null) {
                        return@flatMap Single.error { IllegalStateException("Device is already connected") }
                    }

                    // Searching the queue and posting under one lock keeps a second caller from
                    // posting the same connection between the lookup and the post.
                    connectionJobExecutor.protectionLock.withLock {
                        // A queued job for the same connection is reused, so both callers get the
                        // same Device or error from its result.
                        connectionJobExecutor.queue.firstOrNull { it.data == connection }?.let {
                            return@flatMap it.result
                        }

                        return@flatMap connectionJobExecutor.post(connection) { processDeviceConnection(it) }
                    }

                } }

    private fun establishDeviceConnection(connection: IConnection): Single<Device> {
        return protectionLock.withLock {
            val subject = SingleSubject.create<Device>()
            processDeviceConnection(connection).subscribe(subject)
            return@withLock subject
        }
    }

    fun disconnectDevice(device: Device) = processDeviceDisconnection(device.connection)

    /**
     * The 5000 ms timeout covers both connect() and buildDevice; on expiry or any failure,
     * doOnError below tears the link down if it is up.
     */
    private fun processDeviceConnection(connection: IConnection) = Single
        .just(connection)
        .flatMap { it.connect().andThen(Single.just(it)) }
        .flatMap { connection -> deviceFactory.buildDevice(connection) }
        .timeout(5000L, TimeUnit.MILLISECONDS)

        .doOnSuccess { device ->
            Timber.d("Device successfully connected. Type: ${device::class.java.simpleName} Address: ${device.address}")

            // Registration and the Connected event happen under protectionLock, so they are
            // ordered against the duplicate check in connectToDevice.
            protectionLock.withLock {

                // Observing Device Connection State Change
                val disposable = device.connection.connectionStateChangeObservable
                    .subscribe({
                        Timber.d("Connection ${device.connection.address}(${device.connection.connectionType}) connection state change ${it.name}($it)")

                        // Other states are only logged; after this removal,
                        // processDeviceDisconnection finds no entry and emits no further event.
                        if (it == ConnectionState.DISCONNECTED) {
                            protectionLock.withLock {
                                val client = connectedDevicesMap[device]
                                client?.dispose()
                                connectedDevicesMap.remove(device)
                                connectivitySubject.accept(ConnectivityEvent(ConnectivityEventType.Disconnected, device))
                            }
                        }
                    }, {})

                // Marking this connection as established
                connectedDevicesMap[device] = disposable
                connectivitySubject.accept(ConnectivityEvent(ConnectivityEventType.Connected, device))
            }

        }.doOnError { e ->
            if (connection.isConnected()) {
                performDeviceDisconnection(connection)
            }
            Timber.w("Device failed to connect. Message: ${e.message}")
        }

    private fun processDeviceDisconnection(connection: IConnection): Completable {
        // Map cleanup sits in doOnComplete, so it runs only after disconnect() completes; if
        // disconnect() fails, the device stays listed.
        return Single.just(connection).observeOnConnectivityThread()
            .flatMapCompletable {
                Timber.d("Process device disconnection -> disconnect.")
                it.disconnect()
            }
            .doOnComplete {
                protectionLock.withLock {
                    // The device is found by its connection; an unknown connection completes
                    // without any event.
                    val device = connectedDevices.firstOrNull { it.connection == connection }

                    if (device != null) {
                        connectedDevicesMap[device]?.dispose()
                        connectedDevicesMap.remove(device)
                        connectivitySubject.accept(ConnectivityEvent(ConnectivityEventType.Disconnected, device))
                    }
                }
            }
    }


    /**
     * Subscribes for callers that cannot return the Completable, such as doOnError; failures are
     * only logged.
     */
    private fun performDeviceDisconnection(connection: IConnection) {
        processDeviceDisconnection(connection)
            .subscribe({ }, {
                Timber.e("Failed to perform device disconnection. Message: ${it.message}")
            })
    }
}
