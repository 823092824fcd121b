/*
 * Keeps one Bluetooth LE link to the device at `mac` through RxAndroidBle and serves
 * characteristic reads and writes over it. `connect` and `establishConnection` open the link and
 * block until the first connection or a failure. `onActive` runs on each read, write and
 * reconnect, and it restarts one of two idle timers. If `isSuspendable` is true, a timer drops the
 * link into SUSPENDED and the next read or write reopens it; otherwise a periodic heartbeat read
 * keeps it busy. `connectionState`, `bleConnection` and the three disposables are shared by all of
 * these paths, and the connection callbacks change them under `protectionLock`.
 */
package com.garnelix.ue.centurion.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import com.garnelix.ue.centurion.connection.AbstractConnection
import com.garnelix.ue.centurion.connection.ConnectionState
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.utils.CenturionSchedulerProvider
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.utils.RetryWithDelayObservable
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.applyConnectivityTaskSchedulers
import com.garnelix.ue.centurion.utils.toFancyHexString
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.Timeout
import com.polidea.rxandroidble2.exceptions.BleCharacteristicNotFoundException
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.exceptions.BleGattCharacteristicException
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.CompletableSubject
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock
import timber.log.Timber

/**
 * A read that fails with a GATT characteristic error triggers one delayed reconnect and one repeat
 * of the operation; a write fails the same way and gets the same handling.
 */
class BLEConnection(
        val mac: MAC,
        val rxBleClient: RxBleClient
) : AbstractConnection() {

    companion object {

        /**
         * Key in the `param` maps of `readData` and `sendData`, whose value is parsed with
         * `UUID.fromString` to pick the characteristic.
         */
        const val UUID_PARAM = "UUID"

        /**
         * Idle time, measured from the last `onActive`, after which a suspendable connection is
         * suspended.
         */
        private const val SUSPENSION_DELAY = 10 * 1000L
        /**
         * Used as both the initial delay and the period of the heartbeat, so the first ping comes
         * 5 s after the timer starts and then every 5 s.
         */
        private const val PING_DELAY = 5 * 1000L

        /**
         * Bounds the wait for the first connection across all retry attempts, not each attempt
         * alone.
         */
        private const val CONNECTION_TIMEOUT = 29 * 1000L // Connection timeout in milliseconds
        /**
         * Passed to RxAndroidBle as the timeout of a single connection attempt.
         */
        private const val ATTEMPT_TIMEOUT = 10 * 1000L // Attempt timeout in milliseconds

        /**
         * Passed to `RetryWithDelayObservable` together with `RECONNECTION_TRY_COUNT`, and also
         * used as the pause in `tryReconnection` between clearing the link and reconnecting.
         */
        private const val RECONNECTION_DELAY = 2 * 1000L // Reconnection delay in milliseconds
        private const val RECONNECTION_TRY_COUNT = 1
    }


    /**
     * Assigned only when a connection succeeds and never reset to null here; reads, writes and
     * pings dereference it with `!!`.
     */
    var bleConnection: RxBleConnection? = null

    /**
     * Replaced by a new instance on each `establishConnection`, because `clearConnection` disposes
     * it and a disposed `CompositeDisposable` rejects later additions.
     */
    private var connectionSubscription = CompositeDisposable()
    private var suspensionDisposable: Disposable? = null
    private var pingDisposable: Disposable? = null

    private var suspendable: Boolean = false

    override val address: String get() = mac.toString()
    override val connectionType: ConnectionType get() = ConnectionType.BLE


    /**
     * Which idle timer runs is decided by the value of this property, and `onActive` reads it to
     * know which timer to restart.
     */
    override var isSuspendable: Boolean
        get() = suspendable
        set(value) {
        protectionLock.withLock {
            // Timers are swapped only on an actual change, so setting the same value again leaves
            // the running timer untouched.
            if (value != suspendable) {
                if (value) {
                    updateSuspentionTimer()
                    stopPing()
                } else {
                    updatePingTimer()
                    stopSuspensionTimer()
                }
            }

            suspendable = value
        }
    }

    /**
     * The state check runs at subscription time, so SUSPENDED, RECONNECTING or CONNECTED all make
     * the returned Completable fail instead of reconnecting.
     */
    override fun connect(): Completable {

        return Completable.fromCallable {
            if (connectionState != ConnectionState.DISCONNECTED) throw IllegalStateException("Connection is already connected")
        }.andThen(establishConnection())
    }

    /**
     * Resumes a suspended link and serves `tryReconnection`, as well as first connects; the
     * adapter check happens before any state change.
     */
    fun establishConnection(): Completable {

        return Completable.defer {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            if (adapter.isEnabled) Completable.complete()
            else Completable.error(IllegalStateException("Bluetooth disabled"))
        }.andThen(Completable.fromCallable {

            Timber.d("Attempting connection. Address: $mac")

            // Turns the long-lived connection stream, which keeps emitting while the link is up,
            // into a one-shot result that the callable below waits on.
            val connectionResult = CompletableSubject.create()

            // A reconnect keeps the RECONNECTING state so that the retry handler can tell it
            // apart from a first connect; only the activity timer is refreshed
            // here.
            if (connectionState != ConnectionState.RECONNECTING) {
                connectionState = ConnectionState.CONNECTING
            } else {
                onActive()
            }

            // `autoConnect` is false, so RxAndroidBle makes a direct connection attempt bounded by
            // ATTEMPT_TIMEOUT.
            val device = rxBleClient.getBleDevice(mac.toString())
            val subscription = CompositeDisposable()

            subscription.add(device.establishConnection(false, Timeout(ATTEMPT_TIMEOUT, TimeUnit.MILLISECONDS))
                    .retryWhen(object: RetryWithDelayObservable(RECONNECTION_TRY_COUNT, RECONNECTION_DELAY) {

                        // Only a first connect (state CONNECTING) is retried; in RECONNECTING or
                        // any other state, the first error is passed on straight away.
                        override fun onRetry(count: Int, throwable: Throwable): Boolean {
                            if (connectionState == ConnectionState.CONNECTING) {
                                Timber.d("Attempt failed. Retry with delay. Address: $mac Error: ${throwable.message}")
                                return super.onRetry(count, throwable)
                            } else {
                                return false
                            }
                        }
                    })
                    .timeout(Observable.timer(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS), { _: RxBleConnection -> Observable.never<Long>() })
                    .subscribeOn(CenturionSchedulerProvider.io)
                    .subscribe({ connection ->
                        protectionLock.withLock {
                            Timber.d("Connection successful. Address: $mac")

                            bleConnection = connection
                            connectionState = ConnectionState.CONNECTED
                            onActive()

                            connectionResult.onComplete()
                        }
                    }, { error ->
                        protectionLock.withLock {
                            if (error is BleDisconnectedException)
                                Timber.d("Connection lost. Address: $mac")
                            else
                                Timber.d("Connection failed. Address: $mac Message: $error")

                            // Waiting here, inside the lock, means the subscription and both
                            // timers are already disposed before the state below becomes
                            // DISCONNECTED.
                            clearConnection().blockingAwait()

                            // Once the connect call has succeeded, a later loss must not be
                            // reported as an error a second time.
                            if (!connectionResult.hasComplete())
                                connectionResult.onError(error)

                            // Reached both for a failed connect and for a later loss of an
                            // established link, so a dropped connection always ends in
                            // DISCONNECTED.
                            connectionState = ConnectionState.DISCONNECTED
                        }
                    }))

            connectionSubscription = subscription
            // Blocks the subscribing thread until the success or error callback signals. A failure
            // is rethrown here, so the returned Completable fails with the connection error.
            connectionResult.blockingAwait()
        })
    }

    /**
     * SUSPENDED and RECONNECTING count as connected here, so a suspended link can be disconnected;
     * only DISCONNECTED is rejected.
     */
    override fun disconnect(): Completable {

        return Completable.defer {
            if (connectionState == ConnectionState.DISCONNECTED)
                Completable.error(IllegalStateException("Connection is not connected. Address $mac"))
            else
                clearConnection().andThen(Completable.fromCallable {
                    Timber.d("Disconnected from device. Address $mac")
                    connectionState = ConnectionState.DISCONNECTED
                })
        }
    }

    /**
     * Each read and write calls this, so idle time counts from the last activity, whichever mode
     * is active.
     */
    internal fun onActive() {
        if (isSuspendable) {
            updateSuspentionTimer()
        } else {
            updatePingTimer()
        }
    }

    /**
     * SUSPENDED is set before clearing, and disposing the subscription does not run its error
     * callback. The state therefore stays SUSPENDED, which `readData` and `sendData` use to reopen
     * the link.
     */
    private fun suspendConnection(): Completable {
        return Completable.defer {
            connectionState = ConnectionState.SUSPENDED
            clearConnection()
        }
    }

    /**
     * Only `isConnected()` decides whether a timer starts; any earlier suspension timer is
     * cancelled first, so at most one is pending.
     */
    private fun updateSuspentionTimer() {
        if (isConnected()) {
            stopSuspensionTimer()

            suspensionDisposable = Completable.timer(SUSPENSION_DELAY, TimeUnit.MILLISECONDS)
                    .andThen(Completable.defer {
                        if (connectionState == ConnectionState.CONNECTED) {
                            suspendConnection()
                        } else {
                            Completable.error(IllegalStateException("Connection in wrong state"))
                        }
                    })
                    .retryWhen {
                        it.flatMap { error ->
                            if (connectionState == ConnectionState.CONNECTED) {
                                Timber.w("Suspension delayed. Connection in wrong state. State $connectionState Address: $mac")
                                Flowable.timer(100L, TimeUnit.MILLISECONDS)
                            } else {
                                Timber.d("Suspension failed. Address: $mac Exception: ${error.message }")
                                Flowable.error(error)
                            }
                        }
                    }
                    .applyBackgroundTaskSchedulers()
                    .onErrorComplete()
                    .subscribe()
        }
    }

    private fun stopSuspensionTimer() {
        suspensionDisposable?.dispose()
    }

    /**
     * Disposing `connectionSubscription` closes the RxAndroidBle link. The state is left alone,
     * and each caller sets CONNECTED, SUSPENDED, RECONNECTING or DISCONNECTED itself.
     */
    internal fun clearConnection(): Completable {
        return Completable.fromCallable {
            connectionSubscription.dispose()

            suspensionDisposable?.dispose()
            pingDisposable?.dispose()
        }
    }

    override fun readData(param: Map<String, String>): Single<ByteArray> {
        // Runs eagerly, so a missing or malformed UUID value throws at call time instead of
        // failing the returned Single.
        val characteristic = UUID.fromString(param[UUID_PARAM])
        return readData(characteristic)
    }

    @Suppress("MoveLambdaOutsideParentheses")
    fun readData(characteristic: UUID): Single<ByteArray> {

        // Order: connection check, activity refresh, resume if SUSPENDED, then the read. Any
        // failure in an earlier step skips the later ones.
        return checkConnection()
                .andThen(Completable.defer {
                    onActive()
                    // A suspended link has state SUSPENDED, not DISCONNECTED, and connect rejects
                    // anything other than DISCONNECTED, so the link is resumed through
                    // establishConnection.
                    if (connectionState == ConnectionState.SUSPENDED) establishConnection()
                    else Completable.complete()
                })
                .andThen(Single.defer {

                    // Deferred so that `bleConnection` is read only after a possible resume has
                    // stored the new connection.
                    val value = bleConnection!!.readCharacteristic(characteristic)
                            .onErrorResumeNext {
                                if (it is BleGattCharacteristicException) {
                                    Timber.w("Failed to read data. Address: $mac. UUID: $characteristic Message: ${it.message}")
                                    // Only one retry is made; an error from this second read is
                                    // not caught again and goes on to `doOnError`.
                                    tryReconnection().andThen(Single.defer {
                                        bleConnection!!.readCharacteristic(characteristic)
                                    })
                                } else {
                                    Single.error(it)
                                }
                            }
                            .doOnSuccess {
                                Timber.d("On characteristic read. Address: $mac UUID: $characteristic Value: ${it.toFancyHexString()}")
                                onDataSent(it)
                            }
                            .doOnError {
                                when (it) {
                                    is BleDisconnectedException ->
                                        Timber.w("Failed to read data. Address: $mac. UUID: $characteristic Message: ${it.message}")
                                    is BleCharacteristicNotFoundException -> {
                                        Timber.w("Failed to read data. Address: $mac. UUID: $characteristic Message: ${it.message}")
                                    }
                                    else -> {
                                        Timber.e("Failed to read data. Drop connection. Address: $mac. UUID: $characteristic Message: ${it.message}")
                                        // Fire-and-forget with an empty error handler, so a
                                        // failing disconnect, for example one in the DISCONNECTED
                                        // state, is dropped silently.
                                        disconnect().applyConnectivityTaskSchedulers().subscribe({}, {})
                                    }
                                }
                            }

                    value
                })
    }

    override fun sendData(data: ByteArray, param: Map<String, String>): Completable {
        // As in `readData`, an absent or malformed UUID throws when this method is called.
        val characteristic = UUID.fromString(param[UUID_PARAM])
        return sendData(data, characteristic)
    }

    @Suppress("MoveLambdaOutsideParentheses")
    fun sendData(data: ByteArray, characteristic: UUID): Completable {
        // The same sequence as `readData`: check, refresh activity, resume a suspended link, then
        // write inside `defer` so the current `bleConnection` is used.
        return checkConnection()
                .andThen(Completable.defer {
                    onActive()
                    if (connectionState == ConnectionState.SUSPENDED) establishConnection()
                    else Completable.complete()
                })
                .andThen(Completable.defer {

                    // RxAndroidBle emits the bytes that were written, which the success log prints
                    // and `onDataSent` receives.
                    val value = bleConnection!!.writeCharacteristic(characteristic, data)
                            .onErrorResumeNext {
                                if (it is BleGattCharacteristicException) {
                                    Timber.w("Failed to send data. Address: $mac UUID: $characteristic Sent: ${data.toFancyHexString()} Message: ${it.message}")
                                    tryReconnection().andThen(Single.defer {
                                        bleConnection!!.writeCharacteristic(characteristic, data)
                                    })
                                } else {
                                    Single.error(it)
                                }
                            }
                            .doOnSuccess {
                                Timber.d("On characteristic written. Address: $mac UUID: $characteristic Value: ${it.toFancyHexString()}")
                                onDataSent(it)
                            }
                            .doOnError {
                                // Unlike `readData`, `BleDisconnectedException` has no branch of
                                // its own here, so a disconnect during a write also triggers
                                // `disconnect()`.
                                when (it) {
                                    is BleCharacteristicNotFoundException -> {
                                        Timber.w("Failed to send data. Address: $mac UUID: $characteristic Sent: ${data.toFancyHexString()} Messsage: $it")
                                    }
                                    else -> {
                                        Timber.e("Failed to send data. Drop connection. Address: $mac. Message: ${it.message}")
                                        disconnect().applyConnectivityTaskSchedulers().subscribe({}, {})
                                    }
                                }
                            }
                            .ignoreElement()

                    value
                })
    }

    /**
     * Total sequence: mark RECONNECTING, drop the link and timers, wait RECONNECTION_DELAY, then
     * make one connection attempt bounded by CONNECTION_TIMEOUT.
     */
    internal fun tryReconnection(): Completable {
        return Completable.fromCallable {
            Timber.d("Attempt reconnection with delay. Address $mac")
            // Set RECONNECTING before clearing, so establishConnection keeps that state and the
            // retry handler ends the attempt on the first failure.
            connectionState = ConnectionState.RECONNECTING
        }.andThen(clearConnection())
         .delay(RECONNECTION_DELAY, TimeUnit.MILLISECONDS)
         .andThen(establishConnection())
    }

    @Suppress("MoveLambdaOutsideParentheses")
    private fun updatePingTimer() {
        // Like the suspension timer, this starts only when `isConnected()` holds, and it cancels
        // any earlier heartbeat so that only one interval runs.
        if (isConnected()) {
            stopPing()

            pingDisposable = Observable.interval(PING_DELAY, PING_DELAY, TimeUnit.MILLISECONDS)
                    .doOnNext {
                        Timber.d("Sending heartbeat ping. Address: $mac")
                    }
                    .flatMap {
                        // Each tick runs a fresh service discovery and then reads the first
                        // readable characteristic of the first service returned.
                        bleConnection!!.discoverServices()
                                .flatMap {
                                    // The characteristic needs the READ property; if none
                                    // matches, the ping for that tick
                                    // fails.
                                    val chars = it.bluetoothGattServices.firstOrNull()?.characteristics?.firstOrNull { val flags = it.properties; flags and BluetoothGattCharacteristic.PROPERTY_READ != 0 }
                                    if (chars != null) Single.just(chars) else Single.error(Throwable("No such characteristic"))
                                }
                                .flatMap { char ->
                                    bleConnection!!.readCharacteristic(char)
                                }.toObservable()
                    }
                    .doOnError { error ->
                        Timber.d("Heartbeat ping failed ${bleConnection == null }. Address: $mac Exception: $error")
                    }
                    .onErrorResumeNext(Observable.empty())
                    .applyBackgroundTaskSchedulers()
                    .subscribe({ data: ByteArray ->
                        Timber.d("Heartbeat ping receive. Address: $mac Data ${data.toFancyHexString()}")
                    }, { error ->
                        Timber.d("Heartbeat ping error. Exception: $error")
                    })
        }
    }

    /**
     * Only disposes; the stale reference stays in `pingDisposable`, and disposing it again is
     * harmless.
     */
    private fun stopPing() {
        pingDisposable?.dispose()
    }
}
