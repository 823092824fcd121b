/*
 * Maps device queries and settings onto BLE command messages sent through the conductor, and
 * decodes each reply payload into a typed value. Reads use a generic executeMessage that checks an
 * optional cache rule first; on a miss it runs the command, stores the raw payload and then
 * decodes it. Writes use a Completable variant that only feeds the cache. Name, serial, colour and
 * version reads share this instance's Cacher, while charging and alarm reads always query the
 * device.
 */
package com.garnelix.ue.centurion.ble

import com.garnelix.ue.centurion.BLECommand
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.cache.Cacher
import com.garnelix.ue.centurion.cache.rule.CacheRule
import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.devicedata.AlarmInfo
import com.garnelix.ue.centurion.devicedata.ChargingInfo
import com.garnelix.ue.centurion.messaging.IConductor
import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.ultis.DataPacker
import com.garnelix.ue.centurion.ultis.DataUnpacker
import com.garnelix.ue.centurion.ultis.MAC
import com.garnelix.ue.centurion.ultis.twoBytesToInt

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function

import unsigned.toUInt

/**
 * Implementation of the device interface for all devices that communicate over BLE.
 */
internal class BLEDevice(override val connection: IConnection, override var conductor: IConductor) : Device {
    /**
     * One cache per device instance, shared by every CacheRule below; entries are keyed by command
     * name.
     */
    private val cacher = Cacher()

    override fun getName(): Single<String>
            = executeMessage(BLEMessage(BLECommand.NAME),
                            responseParcel = { DataUnpacker(it).getString() },
                            cacheRule = CacheRule(BLECommand.NAME.name, CacheType.Long, cacher))

    /**
     * Drops a trailing zero byte so a zero-terminated string loses its terminator, e.g. bytes
     * 'A','B',0 give "AB".
     */
    override fun getSerialNumber(): Single<String>
            = executeMessage(BLEMessage(BLECommand.SERIAL),
                            responseParcel = { if(it.last().toInt() == 0) String(it.dropLast(1).toByteArray()) else String(it) },
                            cacheRule = CacheRule(BLECommand.SERIAL.name, CacheType.Long, cacher))

    /**
     * Tries the ADK4 colour command first and falls back to the ADK3 command on any error from it.
     */
    override fun getColor(): Single<Int>
        = getColorADK4()
            .onErrorResumeNext(Function { getColorADK3() })

    /**
     * With two or more bytes, the first two are combined, passing the second byte first, and extra
     * bytes are ignored. A single byte is read as unsigned.
     */
    private fun getColorADK4(): Single<Int>
        = executeMessage(BLEMessage(BLECommand.COLOR),
                        responseParcel = { if(it.size >= 2) twoBytesToInt(it[1], it[0]) else it[0].toUInt() },
                        cacheRule = CacheRule(BLECommand.COLOR.name, CacheType.Long, cacher))

    /**
     * Uses COLOR's cache key, not COLOR_ADK3's, so a fallback result also fills the entry that
     * getColorADK4 checks on later calls.
     */
    private fun getColorADK3(): Single<Int>
        = executeMessage(BLEMessage(BLECommand.COLOR_ADK3),
            responseParcel = { if(it.size >= 2) twoBytesToInt(it[1], it[0]) else it[0].toUInt() },
            cacheRule = CacheRule(BLECommand.COLOR.name, CacheType.Long, cacher))

    /**
     * Reads three bytes in order into a dotted string, e.g. 1,4,2 gives "1.4.2".
     */
    override fun getFirmwareVersion(): Single<String>
            = executeMessage(BLEMessage(BLECommand.FW_VERSION),
                            responseParcel = { with(DataUnpacker(it)) { "${getByte().toInt()}.${getByte().toInt()}.${getByte().toInt()}" } },
                            cacheRule = CacheRule(BLECommand.FW_VERSION.name, CacheType.Long, cacher))

    override fun getHardwareRevision(): Single<String>
            = executeMessage(BLEMessage(BLECommand.HW_VERSION),
                            responseParcel = { DataUnpacker(it).byte.toString() },
                            cacheRule = CacheRule(BLECommand.HW_VERSION.name, CacheType.Long, cacher))

    override fun getChargingInfo(): Single<ChargingInfo>
            = executeMessage(BLEMessage(BLECommand.BATTERY_LEVEL), responseParcel = { ChargingInfo(it, true) })

    /**
     * Payload is the MAC bytes followed by the byte 1.
     */
    override fun powerOn(mac: MAC): Completable
        = executeMessage(BLEMessage(BLECommand.POWER_ON, DataPacker().add(mac.bytes).add(1.toByte()).build()))

    override fun getAlarmInfo(): Single<AlarmInfo>
        = executeMessage(BLEMessage(BLECommand.ALARM), responseParcel = { AlarmInfo(it) })

    /**
     * Alarm writes share one command and differ by the byte after the host MAC: 1 sets the time, 7
     * sets repeat and 10 sets volume.
     */
    override fun setAlarm(time: Long, host: MAC): Completable
        = executeMessage(BLEMessage(BLECommand.ALARM, DataPacker().add(host.bytes).add(1.toByte()).add(time.toUInt()).add(0.toByte()).build()))

    /**
     * Clearing is done by setting the alarm time to 0.
     */
    override fun clearAlarm(host: MAC, continuePlayback: Boolean): Completable
        = setAlarm(0, host)

    /**
     * Repeat on sends 0x7f and off sends 0.
     */
    override fun setRepeatAlarm(on: Boolean, host: MAC): Completable
        = executeMessage(BLEMessage(BLECommand.ALARM, DataPacker().add(host.bytes).add(7.toByte()).add(if (on) 0x7f.toByte() else 0.toByte()).add(0.toByte()).build()))

    /**
     * Reads byte index 8 of the ALARM reply, and any nonzero value means repeat is on. A shorter
     * reply fails on the index.
     */
    override fun getRepeatAlarm(): Single<Boolean>
        = executeMessage(BLEMessage(BLECommand.ALARM), responseParcel = {it[8].toInt() != 0})

    override fun setAlarmVolume(volume: Int, host: MAC): Completable
        = executeMessage(BLEMessage(BLECommand.ALARM, DataPacker().add(host.bytes).add(10.toByte()).add(volume.toByte()).build()))

    /**
     * Volume is byte index 14 of the same ALARM reply.
     */
    override fun getAlarmVolume(): Single<Int>
        = executeMessage(BLEMessage(BLECommand.ALARM), responseParcel = { it[14].toInt() })

    /**
     * The reply payload is cached when a rule is given, and is otherwise discarded.
     */
    private fun executeMessage(message: IMessage,
                               cacheRule: CacheRule? = null,
                               priority: Priority = Priority.Normal): Completable
            = conductor.executeCommand(message, priority).doOnSuccess { cacheRule?.updateCache(it.payload) }.ignoreElement()

    private fun <T : Any> executeMessage(
                message: IMessage,
                responseParcel: (data: ByteArray) -> T,
                cacheRule: CacheRule? = null,
                priority: Priority = Priority.Normal): Single<T> {

        // On a cache hit, the cached bytes are decoded and returned without contacting the device.
        cacheRule?.checkCache()?.let {
            return Single.just(responseParcel(it))
        }

        // The raw payload is cached before it is decoded, so the cache holds bytes rather than
        // parsed values, and a payload that fails to decode is still stored.
        return conductor.executeCommand(message, priority)
            .map { it.payload }
            .doOnSuccess { data -> cacheRule?.updateCache(data) }
            .map { responseParcel(it) }
    }
}
