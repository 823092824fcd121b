/*
 * Holds device records in memory, keyed by address and loaded once from the JSON in Prefs when the
 * object is first used. Registering and forgetting change the map under a lock and then schedule a
 * save. Saves are debounced: each request cancels the pending one and restarts a 300 ms timer.
 * When the timer ends, the map is turned into JSON under the same lock and written to Prefs on
 * background schedulers.
 */
package com.garnelix.ue.howhigh.manager

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.garnelix.ue.centurion.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.ChroniclerChangedEvent
import com.garnelix.ue.howhigh.logging.AppLog
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object DeviceChronicler {
    private val protectionLock = ReentrantLock()

    /**
     * If the stored JSON lists an address twice, the later record wins.
     */
    private val deviceMap = loadDevices().associateBy(DeviceRec::address).toMutableMap()

    val devices: Collection<DeviceRec>
        get() = deviceMap.values

    fun registerDevice(address: String): Boolean {
        protectionLock.withLock {
            // Only an unseen address gets a record and a true result; its join date is set once
            // here.
            return if (deviceMap[address] == null) {
                deviceMap[address] = DeviceRec(address, joinDate = System.currentTimeMillis())
                syncDevicesToPrefs()
                true
            } else {
                false
            }
        }
    }

    fun getDeviceRecord(address: String) = deviceMap[address]

    fun forgetDevice(address: String): Boolean {
        protectionLock.withLock {
            // A successful removal schedules a sync so the stored JSON drops the device.
            val removed = deviceMap.remove(address) != null
            if (removed) syncDevicesToPrefs()
            return removed
        }
    }

    fun isDeviceKnown(address: String) = deviceMap.containsKey(address)

    fun deviceUpdated(address: String) {
        AppEventBus.post(ChroniclerChangedEvent(address))
        syncDevicesToPrefs()
    }

    private var dataSync: Disposable? = null
    fun syncDevicesToPrefs() {
        // Debounce example: three calls 100 ms apart leave only the last timer, so one write
        // happens 300 ms after the third call.
        dataSync?.dispose()
        dataSync = Completable.timer(300, TimeUnit.MILLISECONDS)
            .andThen(Single.fromCallable {
                // Serializing under the lock stops register and forget from changing the map while
                // it is being read.
                protectionLock.withLock {
                    recordsToJson(deviceMap.values)
                }
            })
            .applyBackgroundTaskSchedulers()
            .subscribe(
                { json ->
                    AppLog.d(this, "Device info synced to Preferences")
                    Prefs.deviceRecords = json
                },
                { e -> AppLog.e(this, "Failed to sync to Preferences. Message: $e") }
            )
    }

    private fun recordsToJson(collection: Collection<DeviceRec>): String {
        return GsonBuilder().create().toJson(collection)
    }

    private fun loadDevices(): List<DeviceRec> {
        val json = Prefs.deviceRecords
        return try {
            GsonBuilder().create().fromJson(json, object : TypeToken<java.util.ArrayList<DeviceRec>>() {}.type)
        } catch (e: Exception) {
            AppLog.e(this, "Failed to load device records to preferences. JSON: $json Message: $e")
            // Unparseable JSON is logged and yields an empty list, so the map starts empty.
            listOf()
        }
    }
}
