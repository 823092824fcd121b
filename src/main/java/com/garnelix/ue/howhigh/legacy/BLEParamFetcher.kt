/*
 * Reads one value of type T from a BLE device given its MAC, with each subclass defining the
 * actual read in getParam. fetchParam first looks for an already connected BLE device with the
 * same address and reads from it directly. Otherwise it opens a new connection, moves the
 * downstream work onto this fetcher's own thread pool, reads the value and then disconnects in the
 * background.
 */
package com.garnelix.ue.howhigh.legacy

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.SimpleDeviceFactory
import com.garnelix.ue.centurion.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.connection.ConnectionType.BLE
import com.garnelix.ue.centurion.ultis.MAC
import com.garnelix.ue.howhigh.logging.AppLog

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

abstract class BLEParamFetcher<T> {

    /**
     * Each fetcher instance owns a fixed pool of MAX_CONCURRENT_CONNECTIONS threads, and the
     * unbounded queue holds extra work instead of rejecting it.
     */
    private val scheduler: Scheduler = Schedulers.from(
        ThreadPoolExecutor(
            MAX_CONCURRENT_CONNECTIONS,
            MAX_CONCURRENT_CONNECTIONS,
            5,
            TimeUnit.SECONDS,
            LinkedBlockingQueue()
        )
    )

    private val deviceFactory = SimpleDeviceFactory()

    fun fetchParam(mac: MAC): Single<T> {
        // Reuse an already open BLE connection to the same device if there is one
        val existed = DeviceManager.connectedDevices.firstOrNull {
            it.connectionType == BLE
            && it.address == mac.address
        }
        // A reused connection is left open afterwards, and the logging below is skipped for it.
        if (existed != null) {
            return getParam(existed)
        }
        // doFinally runs on success, error or dispose, so the temporary connection is closed in
        // every case; errors from the disconnect itself are swallowed and never reach the caller.
        return DeviceManager.connectToDevice(BLE, mac.address)
            .observeOn(scheduler)
            .flatMap { device ->
                // The temporary connection is closed once the parameter has been read
                getParam(device)
                    .doFinally { applyBackgroundTaskSchedulers(device.disconnect()).onErrorComplete().subscribe() }
            }
            .doOnDispose { AppLog.d(this, "Stop fetching. Address: $mac") }
            .doOnSuccess { AppLog.d(this, "Success. Name: $it Address: $mac") }
            .doOnError { AppLog.w(this, "Fail. Address: $mac Exception: ${it.message}") }
    }

    abstract fun getParam(device: Device): Single<T>

    companion object {

        const val MAX_CONCURRENT_CONNECTIONS = 2
    }
}
