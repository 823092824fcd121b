package com.garnelix.ue.centurion.grouping.xup.receiver

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.ble.BLEConnection
import com.garnelix.ue.centurion.legacy.ble.BLEConductor
import com.garnelix.ue.centurion.legacy.ble.LegacyBLEDevice
import com.garnelix.ue.centurion.messaging.QueueRequestResolver
import com.garnelix.ue.centurion.utils.MAC
import com.polidea.rxandroidble2.RxBleClient
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import com.garnelix.ue.centurion.grouping.xup.receiver.exception.ReceiverPoweredOffException
import com.garnelix.ue.centurion.grouping.xup.receiver.exception.ReceiverSecuredException
import com.polidea.rxandroidble2.exceptions.BleGattException

/**
 * Runs one command at a time against a receiver: it reserves itself, opens a BLE connection, runs
 * the operation, disconnects and frees itself again.
 */
class XupReceiverCommandWorker(
    private val rxBleClient: RxBleClient,
    private val scheduler: Scheduler = Schedulers.io(),
) {

    /**
     * Plain field with no synchronisation; the check in execute and reserve() happen in separate
     * steps.
     */
    private var isFree: Boolean = true

    /**
     * Check if the worker is ready to execute
     *
     * @return true if the worker is ready to execute commands to a sub-device
     */
    fun isFree(): Boolean {
        return isFree
    }

    private fun reserve() {
        isFree = false
    }

    internal fun cleanFreeFlag() {
        isFree = true
    }

    /**
     * Execute command
     * Used if the command doesn't return value
     *
     * @param receiverMAC receiver MAC
     * @param operation operation to perform on the receiver
     */
    fun execute(receiverMAC: MAC, operation: (Device) -> Completable): Completable {
        // The check is deferred so the flag is read at subscription time, not when the Completable
        // is built.
        return Completable.defer {
            if (!isFree) {
                Completable.error(IllegalArgumentException("The worker is not free"))
            } else {
                // Reserving inside fromCallable runs it on the subscribing scheduler, after the
                // free check has passed.
                Completable.fromCallable {
                    reserve()
                }
            }
        }.andThen(buildBleDevice(receiverMAC)
            .doOnError {
                // Covers only the connect step. Operation errors free the worker
                // inside their own handler below.
                cleanFreeFlag()
            }).flatMap { device ->
                Single.defer {
                    Timber.d("Receiver ${receiverMAC.address} executing command...")
                    // On success the device is passed on so the later step can disconnect it and
                    // free the worker.
                    operation.invoke(device)
                        .doOnDispose {
                            device.disconnect().onErrorComplete().subscribe()
                            cleanFreeFlag()
                        }
                        .onErrorResumeNext {
                            // use onErrorResumeNext() to catch the error from the source completable without the downstream interference
                            if (device.connection.isConnected()) {
                                Timber.d("Receiver ${receiverMAC.address} disconnected while error: ${it.message}. Drop connection.")
                                // Disconnect failures are swallowed so the operation's original
                                // error is the one that reaches the subscriber.
                                device.disconnect().onErrorComplete()
                                    .andThen(Completable.fromCallable {
                                        // free the worker the first, then send error to the downstream
                                        cleanFreeFlag()
                                    }.andThen(Completable.error(it)))
                            } else {
                                // Already disconnected, so only the flag is reset before the error
                                // is rethrown.
                                Completable.fromCallable {
                                    // free the worker the first, then send error to the downstream
                                    cleanFreeFlag()
                                }.andThen(Completable.error(it))
                            }
                        }.andThen(Single.just(device))
                }
            }
            .convertReceiverErrors(receiverMAC)
            .flatMapCompletable { device ->
                if (device.connection.isConnected()) {
                    // Success path: the connection is dropped after every command, and a
                    // disconnect error still counts as success.
                    Timber.d("Receiver ${receiverMAC.address} is connected -> disconnect")
                    device.disconnect().onErrorComplete()
                } else {
                    Timber.d("Receiver ${receiverMAC.address} is not connected -> complete")
                    Completable.complete()
                }
            }.andThen(
                Completable.fromCallable {
                    // free the worker only at the end
                    cleanFreeFlag()
                }
            ).subscribeOn(scheduler)
    }

    /**
     * Execute command
     * Used if the command returns values
     *
     * @param receiverMAC receiver MAC
     * @param operation operation to perform on the receiver
     */
    fun <T> execute(receiverMAC: MAC, operation: (Device) -> Single<T>): Single<T> {
        // Same flow as the Completable version, but the operation's result is carried alongside
        // the device in a Pair. This lets the device still be disconnected before the value is
        // emitted.
        return Completable.defer {
            if (!isFree) {
                Completable.error(IllegalArgumentException("The worker is not free"))
            } else {
                Completable.fromCallable {
                    reserve()
                }
            }
        }.andThen(buildBleDevice(receiverMAC)
            .doOnError {
                cleanFreeFlag()
            }).flatMap { device ->
                Single.defer {
                    Timber.d("Receiver ${receiverMAC.address} executing command...")
                    operation.invoke(device)
                        .doOnDispose {
                            device.disconnect().onErrorComplete().subscribe()
                            cleanFreeFlag()
                        }
                        .onErrorResumeNext {
                            // use onErrorResumeNext() to catch the error from the source single without the downstream interference
                            if (device.connection.isConnected()) {
                                Timber.d("Receiver ${receiverMAC.address} disconnected while error: ${it.message}. Drop connection.")
                                device.disconnect().onErrorComplete()
                                    .andThen(Completable.fromCallable {
                                        // free the worker the first, then send error to the downstream
                                        cleanFreeFlag()
                                    }.andThen(Single.error(it)))
                            } else {
                                Completable.fromCallable {
                                    // free the worker the first, then send error to the downstream
                                    cleanFreeFlag()
                                }.andThen(Single.error(it))
                            }
                        }.flatMap { Single.just(Pair(device, it)) }
                }
            }
            .convertReceiverErrors(receiverMAC)
            .flatMap { pair ->
                val device = pair.first
                // The result is kept through the disconnect, so the subscriber gets the value only
                // after the link is closed.
                if (device.connection.isConnected()) {
                    Timber.d("Receiver ${receiverMAC.address} is connected -> disconnect")
                    device.disconnect().onErrorComplete()
                        .andThen(Single.just(pair.second))
                } else {
                    Timber.d("Receiver ${receiverMAC.address} is not connected -> complete")
                    Single.just(pair.second)
                }
            }.flatMap {
                // The flag is reset before the value is emitted, so a subscriber can start the
                // next command straight away.
                Completable.fromCallable {
                    // free the worker only at the end
                    cleanFreeFlag()
                }.andThen(Single.just(it))
            }.subscribeOn(scheduler)
    }

    /**
     * Builds a new connection for each command. Nothing is cached between calls.
     */
    private fun buildBleDevice(receiverMAC: MAC): Single<Device> {
        // Wrapping the connection in Single.just defers connect() until subscription.
        return Single.just(BLEConnection(receiverMAC, rxBleClient))
            .flatMap { connection ->
                Timber.d("Receiver ${receiverMAC.address} connected")
                // The device is built only after connect() completes, so the operation always
                // receives a device whose connect has already succeeded.
                connection.connect()
                    .andThen(Single.just(connection))
            }
            .flatMap { connection ->
                // we use the low level connection as a base for a legacy device
                val conductor = BLEConductor(connection)
                // The conductor and the request resolver share the same conductor instance, and
                // both sit on the same low-level connection.
                Single.just(
                    LegacyBLEDevice(
                        connection,
                        conductor,
                        QueueRequestResolver(conductor)
                    )
                )
            }
    }
}

// GATT status 3 means the receiver is secured, status 4 means it is powered off
private fun Completable.convertReceiverErrors(address: MAC): Completable = this
  .onErrorResumeNext {
    // Only GATT failures carry a status to map; any other throwable is re-emitted as is.
    if (it is BleGattException) {
      when (it.status) {
        3 -> Completable.error(ReceiverSecuredException(address))
        4 -> Completable.error(ReceiverPoweredOffException(address))
        else -> Completable.error(it)
      }
    } else {
      // Non-GATT errors keep their original type so callers can still tell them apart.
      Completable.error(it)
    }
  }

/**
 * Single twin of the Completable mapper with the same status rules, but it also logs every
 * upstream error, including ones passed through unchanged.
 */
private fun <T : Any> Single<T>.convertReceiverErrors(address: MAC): Single<T> = this
  .onErrorResumeNext {
    Timber.d("Execution error for $address: $it")
    if (it is BleGattException) {
      when (it.status) {
        3 -> Single.error(ReceiverSecuredException(address))
        4 -> Single.error(ReceiverPoweredOffException(address))
        else -> Single.error(it)
      }
    } else {
      Single.error(it)
    }
  }
