/*
 * Implements Device for a legacy speaker over BLE by turning every call into a Request and running
 * it through the resolver. Reads go through execute, whose CenturionBLEGetRequestDSL sets the
 * characteristic, a parser for the reply and usually a cache entry. Writes go through write with a
 * raw payload. Both start from the conductor's default params, let the caller's block edit them
 * last, and defer building so that each subscription makes a fresh request.
 */
package com.garnelix.ue.centurion.legacy.ble

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.devicedata.BatteryInfo
import com.garnelix.ue.centurion.devicedata.DeviceGroupType
import com.garnelix.ue.centurion.legacy.devicedata.ChargingInfo
import com.garnelix.ue.centurion.legacy.dsl.CenturionBLEGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.BatteryInfoMapper
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import com.garnelix.ue.centurion.messaging.IConductor
import com.garnelix.ue.centurion.messaging.IRequestResolver
import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.messaging.Request
import com.garnelix.ue.centurion.messaging.RequestParams
import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.utils.twoBytesToInt
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import unsigned.toUInt

/**
 * A legacy speaker reached over BLE (powered off or as a PartyUp receiver): the GATT
 * characteristics of [BLECommand] read and written through the [BLEConductor].
 */
class LegacyBLEDevice(
        override val connection: IConnection,
        override var conductor: IConductor,
        override var resolver: IRequestResolver) : Device {

    override val type: DeviceGroupType
        get() = DeviceGroupType.Legacy

    /**
     * Read through the current conductor on every access, since conductor is a var that may be
     * reassigned.
     */
    override val observeNotification: Observable<INotification>
        get() = conductor.observeNotification

    override fun buildDefaultParams(): RequestParams = conductor.requestParams

    /**
     * defer calls the resolver only on subscription, once per subscriber.
     */
    override fun <T> executeRequest(request: Request<T>): Single<T> = Single.defer {
        resolver.executeCommand(request)
    }

    override fun getName(block: RequestParams.() -> Unit): Single<String> = execute(block) {
        command = BLECommand.NAME
        parser = { it.string }
        cache { name = BLECommand.NAME.name; check = true; update = true }
    }

    override fun getSerialNumber(block: RequestParams.() -> Unit): Single<String> = execute(block) {
        command = BLECommand.SERIAL
        // A trailing zero byte is dropped before decoding; for example, the bytes of A, B and 0
        // give "AB". Otherwise all bytes are used.
        parser = { if (it.data.last().toInt() == 0) String(it.data.dropLast(1).toByteArray()) else String(it.data) }
        cache { name = BLECommand.SERIAL.name; check = true; update = true }
    }

    /**
     * Tries the ADK4 colour characteristic first and falls back to the ADK3 one on any error. Both
     * share the COLOR cache key.
     */
    override fun getColor(block: RequestParams.() -> Unit): Single<Int> =
            getColor(BLECommand.COLOR, block).onErrorResumeNext { getColor(BLECommand.COLOR_ADK3, block) }

    private fun getColor(colorCommand: BLECommand, block: RequestParams.() -> Unit): Single<Int> = execute(block) {
        command = colorCommand
        // Two or more bytes form a value from the first two via twoBytesToInt, which is passed
        // data[1] then data[0]; a single byte goes through toUInt.
        parser = { if (it.data.size >= 2) twoBytesToInt(it.data[1], it.data[0]) else it.data[0].toUInt() }
        cache { name = BLECommand.COLOR.name; check = true; update = true }
    }

    override fun getFirmwareVersion(block: RequestParams.() -> Unit): Single<String> = execute(block) {
        command = BLECommand.FW_VERSION
        // it.byte is evaluated three times, in template order, to build a dotted string.
        parser = { "${it.byte.toInt()}.${it.byte.toInt()}.${it.byte.toInt()}" }
        cache { name = BLECommand.FW_VERSION.name; check = true; update = true }
    }

    override fun getHardwareRevision(block: RequestParams.() -> Unit): Single<String> = execute(block) {
        command = BLECommand.HW_VERSION
        parser = { it.byte.toString() }
        cache { name = BLECommand.HW_VERSION.name; check = true; update = true }
    }

    /**
     * The battery characteristic only carries the charge level.
     */
    override fun getBatteryInfo(block: RequestParams.() -> Unit): Single<BatteryInfo> = execute(block) {
        command = BLECommand.BATTERY_LEVEL
        // Unlike the other reads, no cache entry is set; BatteryInfoMapper then maps the
        // ChargingInfo built from the raw bytes.
        parser = { ChargingInfo(it.data, true) }
    }.map(BatteryInfoMapper)

    /**
     * The payload is the MAC's bytes followed by the flag byte 1, the same layout
     * powerOnLegacyDevice sends, but it is queued through the resolver.
     */
    override fun powerOn(mac: MAC, block: RequestParams.() -> Unit): Completable =
            write(BLECommand.POWER_ON, DataPacker().add(mac.bytes).add(1.toByte()).build(), block)

    /**
     * Triggering a connection is just this power-on write with the same MAC.
     */
    override fun triggerBTConnection(mac: MAC, force: Boolean, block: RequestParams.() -> Unit): Completable =
            powerOn(mac, block)

    /**
     * The payload is the broadcaster's MAC bytes, then the JOIN code, then audioOptions cut to its
     * low 8 bits by toByte(), so 0x1FF is sent as 0xFF.
     */
    override fun joinToBroadcast(broadcasterMac: MAC, audioOptions: Int, block: RequestParams.() -> Unit): Completable =
            write(BLECommand.BROADCASTER_ADDRESS,
                    DataPacker().add(broadcasterMac.bytes).add(BLEBroadcasterAddressCommand.JOIN.code.toByte()).add(audioOptions.toByte()).build(),
                    block)

    /**
     * Writes the same characteristic as joinToBroadcast, with a MAC built with no arguments, the
     * LEAVE code and a zero option byte.
     */
    override fun leaveFromBroadcast(block: RequestParams.() -> Unit): Completable =
            write(BLECommand.BROADCASTER_ADDRESS,
                    DataPacker().add(MAC().bytes).add(BLEBroadcasterAddressCommand.LEAVE.code.toByte()).add(0.toByte()).build(),
                    block)

    private fun <T> execute(paramEditor: RequestParams.() -> Unit,
                            block: CenturionBLEGetRequestDSL<T>.() -> Unit): Single<T> =
            Single.defer {
                // The DSL block sets command, parser and cache on fresh default params, and
                // paramEditor runs only after build(), so the caller's edits apply last.
                CenturionBLEGetRequestDSL<T>(params = buildDefaultParams())
                        .apply(block)
                        .build()
                        .also { paramEditor(it.params) }
                        .run(this::executeRequest)
            }

    private fun write(command: BLECommand, data: ByteArray, paramEditor: RequestParams.() -> Unit): Completable =
            Single.defer {
                // The response check always accepts and the handler does nothing, so the outcome
                // rests on the resolver alone; ignoreElement drops the Unit result.
                Request<Unit>(BLEMessage(command, data), buildDefaultParams(), { _: IMessage -> true }, { _: IMessage -> })
                        .also { paramEditor(it.params) }
                        .run(this::executeRequest)
            }.ignoreElement()
}
