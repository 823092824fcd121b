/*
 * Fetches one value from a BLE device by MAC, keeping at most one queued job per address and
 * running the work on a pool of four threads. fetchParam first searches the executor's queue for a
 * job with the same MAC and returns that job's result. Otherwise it posts a job that reads from an
 * already connected BLE device, or connects, calls the subclass's getParam and then disconnects.
 * The queue is shared state and is read only inside executor.protected.
 */
package com.garnelix.ue.centurion.utils

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.QueueExecutor
import com.garnelix.ue.centurion.connection.ConnectionType

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import timber.log.Timber

abstract class BLEParamFetcher<T>(val deviceManager: DeviceManager) {
    /**
     * Core and maximum sizes are both MAX_CONCURRENT_CONNECTIONS and the queue is unbounded, so
     * extra tasks wait for a free thread instead of adding threads.
     */
    private val scheduler = Schedulers.from(ThreadPoolExecutor(MAX_CONCURRENT_CONNECTIONS, MAX_CONCURRENT_CONNECTIONS, 2, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>()))
    private val executor = QueueExecutor<MAC, T>(scheduler)

    abstract fun getParam(device: Device): Single<T>

    fun requestInProgress(mac: MAC): Boolean {
        return executor.protected {
            queue.find { it.data == mac }
        } != null
    }

    fun fetchParam(mac: MAC): Single<T> {
        // Two callers asking for the same MAC get the same job's result, so a second request does
        // not start a second connection.
        val request = executor.protected {
            val job = queue.find { it.data == mac }
            return@protected job?.result
        }

        if (request != null) return request

        return executor.post(mac) {
            // A device that is already connected over BLE is read in place and is not disconnected
            // afterwards.
            val activeDevice = deviceManager.connectedDevices.find { it.connectionType == ConnectionType.BLE  && it.address == mac.address }

            if (activeDevice != null) {
                return@post getParam(activeDevice)
            }

            return@post deviceManager.connectToDevice(ConnectionType.BLE, mac.address)
                .observeOn(scheduler)
                .flatMap { device ->
                    return@flatMap getParam(device)
                        .doFinally {
                            Timber.d("Disconnect from device after fetching param.")
                            device.disconnect()
                                .applyBackgroundTaskSchedulers()
                                .onErrorComplete()
                                .subscribe({}, {})
                        }
                }
                // Retry up to three times, five seconds apart
                .retryWhen {
                    // Each of the first three errors resubscribes after five seconds, which
                    // repeats the whole connect, read and disconnect sequence.
                    it.take(3)
                        .delay(5, TimeUnit.SECONDS)
                }
                .doOnDispose {
                    Timber.d("Stop fetching. Address: $mac")
                }
                .doOnSuccess {
                    Timber.d("Success. Name: $it. Address: ${mac}")
                }
                .doOnError {
                    Timber.w("Fail. Address: $mac Exception: ${it.message}")
                }
        }
    }

    companion object {
        const val MAX_CONCURRENT_CONNECTIONS = 4
    }
}
