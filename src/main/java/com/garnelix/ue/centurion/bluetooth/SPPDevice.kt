/*
 * Implements the Device operations over the IConnection and IConductor it is given. Each public
 * method packs its arguments with DataPacker or a byte array and wraps them in a message. A
 * CenturionMessage carries the command code and the response code to wait for; an OTAMessage
 * carries an OTA command code and optional data. The message goes to one of two private
 * executeMessage overloads. Queries use the overload returning a Single, which first asks an
 * optional CacheRule for stored bytes and sends through the current conductor only on a miss, then
 * parses the bytes with a parser lambda. Commands use the overload returning a Completable, which
 * drops the reply after an optional cache update. One Cacher serves every method, and switchMode
 * replaces the conductor that all later calls go through.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.bluetooth.centurion.CenturionCommand
import com.garnelix.ue.centurion.bluetooth.centurion.CenturionConductor
import com.garnelix.ue.centurion.bluetooth.centurion.CenturionMessage
import com.garnelix.ue.centurion.bluetooth.ota.OTACommand
import com.garnelix.ue.centurion.bluetooth.ota.OTAConductor
import com.garnelix.ue.centurion.bluetooth.ota.OTAMessage
import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.cache.Cacher
import com.garnelix.ue.centurion.cache.rule.CacheRule
import com.garnelix.ue.centurion.cache.rule.UpdateCacheRule
import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.avrcp.AVRCPCommand
import com.garnelix.ue.centurion.legacy.devicedata.AckResponse
import com.garnelix.ue.centurion.alarm.AlarmGetCommand
import com.garnelix.ue.centurion.alarm.AlarmInfo
import com.garnelix.ue.centurion.alarm.AlarmSetCommand
import com.garnelix.ue.centurion.legacy.devicedata.AudioRouting
import com.garnelix.ue.centurion.blockparty.BlockPartyInfo
import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.centurion.xup.BroadcastAudioMode
import com.garnelix.ue.centurion.xup.BroadcastAudioOptions
import com.garnelix.ue.centurion.xup.BroadcastConfiguration
import com.garnelix.ue.centurion.xup.BroadcastState
import com.garnelix.ue.centurion.legacy.devicedata.ChargingInfo
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.legacy.devicedata.HardwareInfo
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.devicedata.MagicButtonLEDState
import com.garnelix.ue.centurion.devicedata.MessageErrorResultException
import com.garnelix.ue.centurion.devicedata.NotificationMask
import com.garnelix.ue.centurion.devicedata.OTAStatus
import com.garnelix.ue.centurion.devicedata.Partition
import com.garnelix.ue.centurion.devicedata.PartitionTable
import com.garnelix.ue.centurion.devicedata.PlaybackMetaData
import com.garnelix.ue.centurion.avrcp.PlaybackMetadataType
import com.garnelix.ue.centurion.devicedata.SonificationProfile
import com.garnelix.ue.centurion.devicedata.SoundProfile
import com.garnelix.ue.centurion.messaging.IConductor
import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.messaging.QueueConductor
import com.garnelix.ue.centurion.ultis.DataPacker
import com.garnelix.ue.centurion.ultis.MAC
import com.garnelix.ue.centurion.ultis.PhoneMAC

import io.reactivex.Completable
import io.reactivex.Single

import java.io.IOException

import unsigned.toUByte
import unsigned.toUInt

/**
 * SPP Device implementation
 *
 * @property connection low level connection that this Device use.
 * @property cacher For data requests cache
 *
 * @see Device
 * @see IConnection
 * @see IConductor
 * @see Cacher
 */
class SPPDevice(
    override val connection: IConnection,
    override var conductor: IConductor
) : Device {
    /** The cache saver*/
    private val cacher = Cacher()

    /**
     * Cached under the QueryBluetoothName name with CacheType.Long. setName's UpdateCacheRule uses
     * exactly the same name and CacheType, so a getter and its setter refer to one cache entry.
     * The same pairing holds for sonification, language, EQ setting and gesture state below.
     */
    override fun getName(): Single<String> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryBluetoothName.code,
                    responseCode = CenturionCommand.ReturnBluetoothName.code),
            cacheRule = CacheRule(CenturionCommand.QueryBluetoothName.name, CacheType.Long, cacher),
            responseParcel = bluetoothNameParser
    )

    /**
     * The name is packed by DataPacker, and the device answers with Acknowledge. The
     * UpdateCacheRule is keyed by QueryBluetoothName, not SetBluetoothName, which is what ties
     * this write to the entry getName reads.
     */
    override fun setName(btName: String): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetBluetoothName.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(btName).build()
            ),
            cacheRule = UpdateCacheRule(CenturionCommand.QueryBluetoothName.name, CacheType.Long, cacher)
    )

    /**
     * Asks for the source's Bluetooth address and keeps it under a Long cache entry. On a cache
     * hit, phoneBluetoothAddressParser runs on the stored bytes and no message is sent.
     */
    override fun getPhoneBluetoothAddress(): Single<PhoneMAC> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QuerySourceBluetoothAddress.code,
                    responseCode = CenturionCommand.ReturnSourceBluetoothAddress.code),
            cacheRule = CacheRule(CenturionCommand.QuerySourceBluetoothAddress.name, CacheType.Long, cacher),
            responseParcel = phoneBluetoothAddressParser
    )

    /**
     * Passes no cacheRule. Cache entries here are keyed by command name alone, so a single cached
     * answer would be handed back for every MAC. The address's raw bytes are the whole payload.
     */
    override fun getConnectedDeviceName(mac: PhoneMAC): Single<String> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryConnectedDeviceNameRequest.code,
                    responseCode = CenturionCommand.ReturnConnectedDeviceName.code,
                    payload = DataPacker().add(mac.bytes).build()
            ),
            responseParcel = connectedDeviceNameParser
    )

    /**
     * Derives the type from the device ID string instead of sending its own command, so it
     * inherits getDeviceID's Long cache entry. After the first ID reply, only the
     * DeviceType.getByPattern lookup runs.
     */
    override fun getDeviceType(): Single<DeviceType> = getDeviceID().map { DeviceType.getByPattern(it) }

    /**
     * Queries the color with a Long cache entry, then falls back on error. Only an error whose
     * cause is a MessageErrorResultException with AckResponse.UNRECOGNIZED_COMMAND takes the
     * hardware-info path. The error itself is not inspected, only its cause, and every other
     * error, including one with a null cause, is re-emitted unchanged through Single.error.
     */
    override fun getColor(): Single<Int> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryDeviceColor.code,
                    responseCode = CenturionCommand.ReturnDeviceColor.code
            ),
            cacheRule = CacheRule(CenturionCommand.QueryDeviceColor.name, CacheType.Long, cacher),
            responseParcel = colorParser
    ).onErrorResumeNext {
        // Devices that don't know the color command report it through the hardware info
        (it.cause as? MessageErrorResultException)
                ?.takeIf { it.errorCode == AckResponse.UNRECOGNIZED_COMMAND.code }
                ?.run { getColorByHardwareInfo() }
                ?: Single.error(it)
    }

    /**
     * Fallback for getColor. It reads hardware info, which has no cache entry, converts it with
     * colorFromHardwareInfo, and on success stores the result under the color entry. Later
     * getColor calls then hit the cache in executeMessage and send neither QueryDeviceColor nor
     * QueryHardwareId.
     */
    private fun getColorByHardwareInfo() = getHardwareInfo()
            .map(colorFromHardwareInfo)
            .doOnSuccess {
                // Stores two bytes, a zero then the color, stamped with the current time, under
                // the same name and CacheType that getColor's CacheRule checks. colorParser will
                // later read these bytes in place of a device reply, so this layout has to match
                // what colorParser expects. toByte keeps only the low 8 bits, so a color of 300 is
                // stored as 44, although the value emitted on this call is still 300.
                cacher.updateEntity(
                        CenturionCommand.QueryDeviceColor.name,
                        CacheType.Long,
                        System.currentTimeMillis(),
                        byteArrayOf(0, it.toByte())
                )
            }

    /**
     * Long-cached like the other identity fields. Apart from the query itself, no method here
     * writes this entry.
     */
    override fun getSerialNumber(): Single<String> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QuerySerialNumber.code,
                    responseCode = CenturionCommand.ReturnSerialNumber.code),
            cacheRule = CacheRule(CenturionCommand.QuerySerialNumber.name, CacheType.Long, cacher),
            responseParcel = serialNumberParser
    )

    /**
     * Sent to the device on every call, with no cacheRule. getColorByHardwareInfo builds on it, so
     * each color fallback on a cache miss costs one QueryHardwareId round trip.
     */
    override fun getHardwareInfo(): Single<HardwareInfo> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryHardwareId.code,
                    responseCode = CenturionCommand.ReturnHardwareId.code
            ),
            responseParcel = hardwareInfoParser
    )

    /**
     * Uses CacheType.Short, where the identity queries use Long. setSonificationProfile names the
     * same QuerySonfication entry in its UpdateCacheRule.
     */
    override fun getSonificationProfile(): Single<SonificationProfile> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QuerySonfication.code,
                    responseCode = CenturionCommand.ReturnSonfication.code
            ),
            cacheRule = CacheRule(CenturionCommand.QuerySonfication.name, CacheType.Short, cacher),
            responseParcel = sonificationProfileParser
    )

    /**
     * The profile's code is handed to DataPacker as is, without a toByte narrowing. The update
     * rule carries the query command's name, so the message is matched with the getter's entry
     * rather than a separate one.
     */
    override fun setSonificationProfile(sonificationProfile: SonificationProfile): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetSonfication.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(sonificationProfile.code).build()
            ),
            cacheRule = UpdateCacheRule(CenturionCommand.QuerySonfication.name, CacheType.Short, cacher)
    )

    /**
     * The return type is left to inference, so it follows whatever hardwareRevisionParser returns.
     * The value is kept under its own Long cache entry.
     */
    override fun getHardwareRevision() = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryHardwareRevision.code,
                    responseCode = CenturionCommand.ReturnHardwareRevision.code),
            cacheRule = CacheRule(CenturionCommand.QueryHardwareRevision.name, CacheType.Long, cacher),
            responseParcel = hardwareRevisionParser
    )

    /**
     * Long-cached. None of the OTA methods further down passes a cacheRule, so writing or running
     * new firmware through them never names this entry.
     */
    override fun getFirmwareVersion(): Single<String> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryFirmwareVersion.code,
                    responseCode = CenturionCommand.ReturnFirmwareVersion.code),
            cacheRule = CacheRule(CenturionCommand.QueryFirmwareVersion.name, CacheType.Long, cacher),
            responseParcel = firmwareVersionParser
    )

    /**
     * The ID string is also the input that getDeviceType maps with DeviceType.getByPattern, so
     * this cache entry serves both calls.
     */
    override fun getDeviceID(): Single<String> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryDeviceId.code,
                    responseCode = CenturionCommand.ReturnDeviceId.code),
            cacheRule = CacheRule(CenturionCommand.QueryDeviceId.name, CacheType.Long, cacher),
            responseParcel = deviceIdParser
    )

    /**
     * Shares the QueryLanguageSetting name and CacheType.Long with setLanguage.
     * getSuportedLanguages has its own separate entry.
     */
    override fun getLanguage(): Single<Language> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryLanguageSetting.code,
                    responseCode = CenturionCommand.ReturnLanguageSetting.code),
            cacheRule = CacheRule(CenturionCommand.QueryLanguageSetting.name, CacheType.Long, cacher),
            responseParcel = languageParser
    )

    /**
     * language.code is narrowed with toByte, so only its low 8 bits reach the device.
     */
    override fun setLanguage(language: Language): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetLanguage.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(language.code.toByte()).build()),
            cacheRule = UpdateCacheRule(CenturionCommand.QueryLanguageSetting.name, CacheType.Long, cacher)
    )

    /**
     * Sends SetAlarm with two zero bytes. The other clearAlarm overload instead sends the
     * AlarmSetCommand.CLEAR code followed by the continuePlayback flag.
     */
    override fun clearAlarm(): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetAlarm.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = byteArrayOf(0, 0))
    )

    /**
     * Has no cacheRule, so each call asks the device. The return type follows
     * deviceStreamingStatusParser.
     */
    override fun getDeviceStreamingStatus() = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryDeviceStatus.code,
                    responseCode = CenturionCommand.ReturnDeviceStatus.code),
            responseParcel = deviceStreamingStatusParser
    )

    /**
     * Has no cacheRule, so setAudioRouting needs no matching update rule, and every read goes to
     * the device.
     */
    override fun getAudioRouting(): Single<AudioRouting> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryAudioRouting.code,
                    responseCode = CenturionCommand.ReturnAudioRouting.code),
            responseParcel = audioRoutingParser
    )

    /**
     * The routing code is narrowed to one byte and precedes the fixed trailing byte.
     */
    override fun setAudioRouting(mode: AudioRouting): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetAudioRouting.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = byteArrayOf(mode.code.toByte(), 0x77) // second byte is always 0x77
            )
    )

    /**
     * Every call queries the device, and chargingInfoParser turns the reply into ChargingInfo.
     */
    override fun getChargingInfo(): Single<ChargingInfo> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryChargingInfo.code,
                    responseCode = CenturionCommand.ReturnChargingInfo.code),
            responseParcel = chargingInfoParser
    )

    /**
     * Returns the register as the Int that chargerRegisterParser reads from the reply. No cache is
     * used.
     */
    override fun getChargerRegister(): Single<Int> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryChargerRegister.code,
                    responseCode = CenturionCommand.ReturnChargerRegister.code),
            responseParcel = chargerRegisterParser
    )

    /**
     * Uses a Medium cache entry shared with setEQSetting. The custom EQ table is a separate
     * command pair and is not cached at all.
     */
    override fun getEQSetting(): Single<EQSetting> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryEQSetting.code,
                    responseCode = CenturionCommand.ReturnEQSetting.code),
            cacheRule = CacheRule(CenturionCommand.QueryEQSetting.name, CacheType.Medium, cacher),
            responseParcel = eqSettingParser
    )

    /**
     * The setting's code is packed as one byte. The UpdateCacheRule names the QueryEQSetting entry
     * that getEQSetting checks.
     */
    override fun setEQSetting(eqSetting: EQSetting): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetEQSetting.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(eqSetting.code.toByte()).build()),
            cacheRule = UpdateCacheRule(CenturionCommand.QueryEQSetting.name, CacheType.Medium, cacher)
    )

    /**
     * Reads the custom EQ table. Because nothing is cached, calling this after setCustomEQ asks
     * the device again rather than echoing the written bands.
     */
    override fun getCustomEQ(): Single<EQProfile> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryEQTable.code,
                    responseCode = CenturionCommand.ReturnEQTable.code
            ),
            responseParcel = customEqParser
    )

    /**
     * The profile's bands are used directly as the payload, with no DataPacker step. Their byte
     * layout therefore has to be exactly what SetEQTable carries on the wire.
     */
    override fun setCustomEQ(value: EQProfile) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetEQTable.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = value.bands
            )
    )

    /**
     * Sends the bare command code with no payload. The Completable completes when the conductor's
     * executeCommand succeeds for the Acknowledge response code.
     */
    override fun beginDeviceDiscoveryMode(): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.BeginDeviceDiscovery.code,
                    responseCode = CenturionCommand.Acknowledge.code
            )
    )

    override fun stopRestreamingMode(): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.StopRestreaming.code,
                    responseCode = CenturionCommand.Acknowledge.code
            )
    )

    override fun announceBatteryLevel(): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.AnnounceBatteryLevel.code,
                    responseCode = CenturionCommand.Acknowledge.code
            )
    )

    /**
     * The sound code is packed as a 16-bit short. Codes above 32767 wrap, so 40000 is sent as
     * -25536.
     */
    override fun emitSound(sound: SoundProfile): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.PlaySound.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(sound.code.toShort()).build()
            )
    )

    /**
     * The payload is the AVRCP command byte followed by the target address bytes. The overload
     * below leaves out the address and sends the command byte alone.
     */
    override fun sendAVRCPCommand(avrcpCommand: AVRCPCommand, address: MAC): Completable =
            executeMessage(
                    message = CenturionMessage(
                            command = CenturionCommand.SendAVRCPCommand.code,
                            responseCode = CenturionCommand.Acknowledge.code,
                            payload = DataPacker()
                                    .add(avrcpCommand.code.toByte())
                                    .add(address.bytes)
                                    .build()
                    )
            )

    override fun sendAVRCPCommand(avrcpCommand: AVRCPCommand): Completable =
            executeMessage(
                    message = CenturionMessage(
                            command = CenturionCommand.SendAVRCPCommand.code,
                            responseCode = CenturionCommand.Acknowledge.code,
                            payload = DataPacker().add(avrcpCommand.code.toByte()).build()
                    )
            )

    /**
     * setVolume and set16Volume are the only calls here that pass Priority.High; everything else
     * uses Normal. The value is cut to one byte, so 256 is sent as 0 and 257 as 1.
     */
    override fun setVolume(volume: Int) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.Set32Volume.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(volume.toByte()).build()
            ),
            priority = Priority.High
    )

    /**
     * Pairs with setVolume through Query32Volume and Return32Volume. volumeParser reads the reply,
     * and nothing is cached.
     */
    override fun getVolume(): Single<Int> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.Query32Volume.code,
                    responseCode = CenturionCommand.Return32Volume.code
            ),
            responseParcel = volumeParser
    )

    /**
     * Sends the plain SetVolume command, while setVolume sends Set32Volume. Both narrow the value
     * to one byte and use Priority.High.
     */
    override fun set16Volume(volume: Int) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetVolume.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(volume.toByte()).build()
            ),
            priority = Priority.High
    )

    /**
     * Counterpart of set16Volume through QueryVolume and ReturnVolume, with the reply parsed by
     * volume16Parser.
     */
    override fun get16Volume(): Single<Int> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryVolume.code,
                    responseCode = CenturionCommand.ReturnVolume.code
            ),
            responseParcel = volume16Parser
    )

    /**
     * The payload is the toSlave flag as DataPacker packs a Boolean, then adjustAction narrowed to
     * one byte.
     */
    override fun adjustVolume(toSlave: Boolean, adjustAction: Int) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.AdjustVolume.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(toSlave).add(adjustAction.toByte()).build()
            )
    )

    /**
     * getAlarmInfo, getAlarmVolume and getRepeatAlarm all send QueryAlarm and wait for
     * ReturnAlarm. The one-byte AlarmGetCommand in the payload selects what is asked, and each
     * caller supplies the parser for that reply. None of the three is cached.
     */
    override fun getAlarmInfo(): Single<AlarmInfo> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryAlarm.code,
                    responseCode = CenturionCommand.ReturnAlarm.code,
                    payload = DataPacker().add(AlarmGetCommand.ALARM_STATE.code.toUByte()).build()
            ),
            responseParcel = alarmInfoParser
    )

    /**
     * The SetAlarm writes below all start their payload with an AlarmSetCommand code that selects
     * the operation; the no-argument clearAlarm starts with a zero byte instead. Here the code is
     * followed by the time converted with toUInt and then a zero byte.
     */
    override fun setAlarm(time: Long, host: MAC): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetAlarm.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker()
                            .add(AlarmSetCommand.SET_ALARM.code.toUByte())
                            .add(time.toUInt())
                            .add(0x00.toByte())
                            .build()
            )
    )

    /**
     * Sends the CLEAR sub-command followed by the continuePlayback flag as DataPacker packs a
     * Boolean.
     */
    override fun clearAlarm(host: MAC, continuePlayback: Boolean): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetAlarm.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker()
                            .add(AlarmSetCommand.CLEAR.code.toUByte())
                            .add(continuePlayback)
                            .build()
            )
    )

    /**
     * minutes goes through toUByte and becomes one unsigned byte. A constant 0x01 byte follows it.
     */
    override fun setSnoozeTimeAlarm(minutes: Int): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetAlarm.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker()
                            .add(AlarmSetCommand.SET_SNOOZE_TIME.code.toUByte())
                            .add(minutes.toUByte())
                            .add(0x01.toByte())
                            .build()
            )
    )

    /**
     * Uses the SET_ALARM_VOLUME_32 sub-command with the volume as one unsigned byte.
     * getAlarmVolume reads it back with AlarmGetCommand.VOLUME32.
     */
    override fun setAlarmVolume(volume: Int, host: MAC): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetAlarm.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker()
                            .add(AlarmSetCommand.SET_ALARM_VOLUME_32.code.toUByte())
                            .add(volume.toUByte())
                            .build()
            )
    )

    /**
     * The reply is parsed by alarmVolumeParser into an Int.
     */
    override fun getAlarmVolume(): Single<Int> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryAlarm.code,
                    responseCode = CenturionCommand.ReturnAlarm.code,
                    payload = DataPacker().add(AlarmGetCommand.VOLUME32.code.toUByte()).build()
            ),
            responseParcel = alarmVolumeParser
    )

    /**
     * Sends STOP_CURRENT_ALARM with the continuePlayback flag appended. This is the same layout as
     * clearAlarm(host, continuePlayback), with a different sub-command.
     */
    override fun stopAlarm(continuePlayback: Boolean): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetAlarm.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker()
                            .add(AlarmSetCommand.STOP_CURRENT_ALARM.code.toUByte())
                            .add(continuePlayback)
                            .build()
            )
    )

    /**
     * The only SetAlarm write whose payload is the sub-command byte alone.
     */
    override fun snoozeAlarm(): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetAlarm.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker()
                            .add(AlarmSetCommand.SNOOZE.code.toUByte())
                            .build()
            )
    )

    /**
     * on sends 0x7f and off sends 0x00 as the second byte, followed by a constant zero byte.
     * getRepeatAlarm reads this back as a Boolean through the REPEAT_DAY query.
     */
    override fun setRepeatAlarm(on: Boolean, host: MAC): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetAlarm.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker()
                            .add(AlarmSetCommand.SET_REPEAT_DAY.code.toUByte())
                            .add((if (on) 0x7f else 0x00).toByte())
                            .add(0x00.toByte())
                            .build()
            )
    )

    override fun getRepeatAlarm(): Single<Boolean> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryAlarm.code,
                    responseCode = CenturionCommand.ReturnAlarm.code,
                    payload = DataPacker().add(AlarmGetCommand.REPEAT_DAY.code.toUByte()).build()
            ),
            responseParcel = repeatAlarmParser
    )

    /**
     * Sends the ACK_ALARM sub-command, then sendPlayCommand packed as a Boolean.
     */
    override fun ackAlarm(sendPlayCommand: Boolean): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetAlarm.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker()
                            .add(AlarmSetCommand.ACK_ALARM.code.toUByte())
                            .add(sendPlayCommand)
                            .build()
            )
    )

    /**
     * tone is narrowed with toByte, so only its low 8 bits are sent after the BACKUP_TONE
     * sub-command.
     */
    override fun setAlarmBackupTone(tone: Int, host: MAC): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetAlarm.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker()
                            .add(AlarmSetCommand.BACKUP_TONE.code.toUByte())
                            .add(tone.toByte())
                            .build()
            )
    )

    /**
     * The OTA state is read with a CenturionMessage, not an OTAMessage, like every other method
     * above switchMode.
     */
    override fun getOTAStatus(): Single<OTAStatus> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryOTAState.code,
                    responseCode = CenturionCommand.ReturnOTAState.code
            ),
            responseParcel = otaStatusParser
    )

    /**
     * status.code is narrowed to a single byte.
     */
    override fun setOTAStatus(status: OTAStatus) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetOTAState.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(status.code.toByte()).build()
            )
    )

    /**
     * partitionFiveParser turns the ReturnPartitionFiveInfo reply into a Partition.
     */
    override fun getPartitionFive(): Single<Partition> = executeMessage(
            message = CenturionMessage(
                command = CenturionCommand.QueryPartitionFiveInfo.code,
                responseCode = CenturionCommand.ReturnPartitionFiveInfo.code
            ),
            responseParcel = partitionFiveParser
    )

    /**
     * The return type is inferred from partitionMountStateParser.
     */
    override fun getPartitionMountState() = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.GetPartitionMountState.code,
                    responseCode = CenturionCommand.ReturnPartitionMountState.code
            ),
            responseParcel = partitionMountStateParser
    )

    /**
     * The mask is packed as a 16-bit short, and bits above 15 are dropped, so 0x10001 is sent as
     * 0x0001.
     */
    override fun setPartitionMountState(mask: Int) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetPartitionMountState.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload =DataPacker().add(mask.toShort()).build()
            )
    )

    /**
     * The payload is two bytes, the partition then the priority, each narrowed with toByte.
     */
    override fun mountPartition(partition: Int, priority: Int) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.MountPartition.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(partition.toByte()).add(priority.toByte()).build()
            )
    )

    /**
     * Parses the CheckPartitionState reply into a PartitionTable.
     */
    override fun getPartitionState(): Single<PartitionTable> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.CheckPartitionState.code,
                    responseCode = CenturionCommand.ReturnCheckPartitionState.code
            ),
            responseParcel = partitionStateParser
    )

    /**
     * Uses a Medium cache entry under QueryGestureEnable, shared with setGestureState by name and
     * CacheType.
     */
    override fun getGestureState(): Single<Boolean> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryGestureEnable.code,
                    responseCode = CenturionCommand.ReturnGestureEnable.code
            ),
            cacheRule = CacheRule(CenturionCommand.QueryGestureEnable.name, CacheType.Medium, cacher),
            responseParcel = gestureStateParser
    )

    /**
     * The flag is packed as a Boolean by DataPacker. The UpdateCacheRule names the
     * QueryGestureEnable entry the getter checks.
     */
    override fun setGestureState(on: Boolean): Completable = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetGestureEnable.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(on).build()
            ),
            cacheRule = UpdateCacheRule(CenturionCommand.QueryGestureEnable.name, CacheType.Medium, cacher)
    )

    /**
     * Uncached, unlike the gesture flag, so setBLEState carries no update rule.
     */
    override fun getBLEState(): Single<Boolean> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryBLEState.code,
                    responseCode = CenturionCommand.ReturnBLEState.code
            ),
            responseParcel = bleStateParser
    )

    override fun setBLEState(on: Boolean) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetBLEState.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(on).build()
            )
    )

    /**
     * Sends MasterRemoteOff with no payload and completes on the Acknowledge response.
     */
    override fun powerOff() = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.MasterRemoteOff.code,
                    responseCode = CenturionCommand.Acknowledge.code
            )
    )

    /**
     * The flag is packed as a Boolean. The Block Party getters that follow have no cacheRule, so
     * each call asks the device.
     */
    override fun setBlockPartyState(on: Boolean) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetBlockPartyState.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(on).build()
            )
    )

    override fun getBlockPartyState(): Single<BlockPartyState> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryBlockPartyState.code,
                    responseCode = CenturionCommand.ReturnBlockPartyState.code
            ),
            responseParcel = blockPartyStateParser
    )

    override fun getBlockPartyInfo(): Single<BlockPartyInfo> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryBlockPartyInfo.code,
                    responseCode = CenturionCommand.ReturnBlockPartyInfo.code
            ),
            responseParcel = blockPartyInfoParser
    )

    /**
     * Parses the reply into a PhoneMAC through blockPartyCurrentStreamingDeviceAddressParser.
     */
    override fun getBlockPartyCurrentStreamingDeviceAddress(): Single<PhoneMAC> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryBlockPartyCurrentStreamingDeviceMAC.code,
                    responseCode = CenturionCommand.ReturnBlockPartyCurrentStreamingDeviceMAC.code
            ),
            responseParcel = blockPartyCurrentStreamingDeviceAddressParser
    )

    /**
     * The payload is the phone MAC then the metadata type byte. The parser is built on each call
     * from the same type, so the reply is read according to the type that was requested.
     */
    override fun getPlaybackMetaData(
            type: PlaybackMetadataType,
            mac: PhoneMAC
    ): Single<PlaybackMetaData> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryPlaybackMetadata.code,
                    responseCode = CenturionCommand.ReturnPlaybackMetadata.code,
                    payload = DataPacker().add(mac.bytes).add(type.code.toByte()).build()
            ),
            responseParcel = playbackMetaDataParser(type)
    )

    /**
     * The payload is the member's address bytes and nothing else.
     */
    override fun kickMemberFromParty(address: MAC) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.KickBlockPartyMember.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(address.bytes).build()
            )
    )

    /**
     * The payload is two bytes, the state code then the audio options code, each narrowed with
     * toByte.
     */
    override fun setBroadcastMode(
            state: BroadcastState,
            audioOptions: BroadcastAudioOptions
    ) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetBroadcastMode.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(state.code.toByte()).add(audioOptions.code.toByte()).build()
            )
    )

    /**
     * Parsed into a BroadcastConfiguration by broadcastModeParser, with no cache.
     */
    override fun getBroadcastMode(): Single<BroadcastConfiguration> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryBroadcastMode.code,
                    responseCode = CenturionCommand.ReturnBroadcastMode.code
            ),
            responseParcel = broadcastModeParser
    )

    /**
     * The payload is the receiver address followed by the audio mode code as one byte.
     */
    override fun addReceiverToBroadcast(
            receiverAddress: MAC,
            mode: BroadcastAudioMode
    ) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.AddReceiverToBroadcast.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(receiverAddress.bytes).add(mode.code.toByte()).build()
            )
    )

    override fun removeReceiverFromBroadcast(receiverAddress: MAC) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.RemoveReceiverFromBroadcast.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(receiverAddress.bytes).build()
            )
    )

    override fun syncBroadcastVolume() = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetBroadcastSyncVolume.code,
                    responseCode = CenturionCommand.Acknowledge.code
            )
    )

    override fun getReceiverVariableAttributes(receiverAddress: MAC) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryReceiverVariableAttributes.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(receiverAddress.bytes).build()
            )
    )

    override fun getReceiverFixedAttributes(receiverAddress: MAC) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryReceiverFixedAttributes.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(receiverAddress.bytes).build()
            )
    )

    override fun getReceiverOneAttribute(
            receiverAddress: MAC,
            attributeNumber: Int
    ) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryReceiverOneAttribute.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(receiverAddress.bytes).add(attributeNumber.toByte()).build()
            )
    )

    /**
     * The payload is the receiver address, the attribute number as one byte, then value appended
     * unchanged, so its length is decided entirely by the caller.
     */
    override fun setReceiverOneAttribute(
            receiverAddress: MAC,
            attributeNumber: Int,
            value: ByteArray
    ) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetReceiverOneAttribute.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker()
                            .add(receiverAddress.bytes)
                            .add(attributeNumber.toByte())
                            .add(value)
                            .build()
            )
    )

    /**
     * The payload is the receiver address followed by the start flag packed as a Boolean.
     */
    override fun setReceiverIdentificationSignal(
            receiverAddress: MAC,
            startIndentificationSingnal: Boolean
    ) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetReceiverIdentificationSignal.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker()
                            .add(receiverAddress.bytes)
                            .add(startIndentificationSingnal)
                            .build()
            )
    )

    override fun setXUPPromiscuousModel(acceptAnyRequest: Boolean) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetXUPPromiscuousMode.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(acceptAnyRequest).build()
            )
    )

    /**
     * Read back through xupPromiscuousModeParser, with no cache.
     */
    override fun isXUPPromiscuousModelOn(): Single<Boolean>  = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryXUPPromiscuousMode.code,
                    responseCode = CenturionCommand.ReturnXUPPromiscuousMode.code
            ),
            responseParcel = xupPromiscuousModeParser
    )

    /**
     * Sends SetTWSSavePairFlag. getStickyTWSOrPartyUpFlag reads the same flag through
     * QueryTWSSavePairFlag.
     */
    override fun setStickyTWSOrPartyUpFlag(on: Boolean) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetTWSSavePairFlag.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(on).build()
            )
    )

    override fun getStickyTWSOrPartyUpFlag(): Single<Boolean> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryTWSSavePairFlag.code,
                    responseCode = CenturionCommand.ReturnTWSSavePairFlag.code
            ),
            responseParcel = stickyTwsFlagParser
    )

    /**
     * state.code is narrowed to one byte and sent with the MagicButtonLEDState command code.
     */
    override fun setMagicButtonLEDState(state: MagicButtonLEDState) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.MagicButtonLEDState.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(state.code.toByte()).build()
            )
    )

    /**
     * Reads the status as a Boolean through its own GetMagicButtonStatus command, separate from
     * the LED state write above.
     */
    override fun getMagicButtonStatus(): Single<Boolean> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.GetMagicButtonStatus.code,
                    responseCode = CenturionCommand.ReturnMagicButtonStatus.code
            ),
            responseParcel = magicButtonStatusParser
    )

    /**
     * balanceValue is already a Byte and is packed as given, so the values that can be sent are
     * the signed range -128 to 127.
     */
    override fun setTWSBalance(balanceValue: Byte) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetTWSBalance.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload = DataPacker().add(balanceValue).build()
            )
    )

    /**
     * Returns the balance as the Byte read by twsBalanceParser.
     */
    override fun getTWSBalance(): Single<Byte> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryTWSBalance.code,
                    responseCode = CenturionCommand.ReturnTWSBalance.code
            ),
            responseParcel = twsBalanceParser
    )

    /**
     * Long-cached list, and no setter here writes this entry.
     */
    override fun getSuportedLanguages(): Single<List<Language>> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QuerySupportedLanguage.code,
                    responseCode = CenturionCommand.ReturnSupportedLanguage.code
            ),
            cacheRule = CacheRule(CenturionCommand.QuerySupportedLanguage.name, CacheType.Long, cacher),
            responseParcel = supportedLanguagesParser
    )

    /**
     * Replaces the conductor for the requested mode. The old conductor is closed before the new
     * one is assigned, so if close throws IOException the assignment does not run and conductor
     * still refers to the old instance.
     */
    @Throws(IOException::class)
    fun switchMode(bluetoothMode: BluetoothMode) {
        // Any BluetoothMode other than Centurion and OTA matches neither branch and leaves the
        // conductor untouched.
        if (bluetoothMode == BluetoothMode.Centurion) {
            conductor.close()
            // Wraps a new CenturionConductor in a QueueConductor over the same connection. A
            // Single or Completable obtained before this point keeps the conductor it was built
            // with, because executeMessage reads the field when each method is called.
            conductor = QueueConductor(CenturionConductor(connection))
        } else if (bluetoothMode == BluetoothMode.OTA) {
            conductor.close()
            // Same pattern for OTA. The OTAMessage methods below go through an OTAConductor only
            // after this branch has run.
            conductor = QueueConductor(OTAConductor(connection))
        }
    }

    /**
     * The OTA operations build an OTAMessage from an OTACommand code and optional data. They use
     * the Completable overload with no cacheRule and Normal priority, through whichever conductor
     * is current.
     */
    override fun NOP() = executeMessage(OTAMessage(OTACommand.NOP.code))

    /**
     * data is passed to the OTAMessage as its payload unchanged.
     */
    override fun writeSQIF(data: ByteArray) = executeMessage(OTAMessage(OTACommand.WRITE_SQIF.code, data))

    /**
     * The partition number is the single-byte payload.
     */
    override fun erasePartition(partitionNumber: Byte) = executeMessage(
            OTAMessage(
                    OTACommand.ERASE_SQIF.code,
                    byteArrayOf(partitionNumber)
            )
    )

    override fun validateSQIF() = executeMessage(OTAMessage(OTACommand.VALIDATE_SQIF.code))

    /**
     * Same one-byte payload shape as erasePartition, with the RUN_DFU code instead.
     */
    override fun runDFU(partitionNumber: Byte) = executeMessage(
            OTAMessage(
                    OTACommand.RUN_DFU.code,
                    byteArrayOf(partitionNumber)
            )
    )

    override fun cancelOTA() = executeMessage(OTAMessage(OTACommand.OTA_CANCEL.code))

    /**
     * The mask is handed to DataPacker as an Int. enableTrackLengthNotifications writes through
     * this method.
     */
    override fun setEnabledNotificationsMask(mask: Int) = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.SetEnableNotifications.code,
                    responseCode = CenturionCommand.Acknowledge.code,
                    payload =  DataPacker().add(mask).build()
            )
    )

    /**
     * Uncached, so enableTrackLengthNotifications always starts from the mask the device currently
     * reports.
     */
    override fun getEnabledNotificationsMask(): Single<Int> = executeMessage(
            message = CenturionMessage(
                    command = CenturionCommand.QueryEnableNotifications.code,
                    responseCode = CenturionCommand.ReturnEnableNotifications.code
            ),
            responseParcel = enabledNotificationsMaskParser
    )

    /**
     * Read-modify-write. It fetches the mask, ORs in the track-length bit and writes the result
     * back, so other enabled bits are kept, and a mask that already has the bit is written back
     * unchanged. If the read fails, flatMapCompletable never runs and no write is sent.
     */
    override fun enableTrackLengthNotifications() =
            getEnabledNotificationsMask()
                    .flatMapCompletable  {
                        setEnabledNotificationsMask(it or NotificationMask.TRACK_LENGTH_NOTIFICATION_MASK.code)
                    }

    // Internal
    /**
     * Execute message without response (reactive)
     *
     * @param message intended [IMessage]
     * @param cacheRule intended caching rule
     * @param priority execution [Priority]
     * @return rx waiter
     */
    private fun executeMessage(
        message: IMessage,
        cacheRule: CacheRule? = null,
        priority: Priority = Priority.Normal
    ): Completable = conductor
            .executeCommand(message, priority)
            .doOnSuccess(messageCacheUpdater(cacheRule, message))
            .ignoreElement()

    /**
     * Execute message with response (reactive)
     *
     * @param T type of response
     * @param message intended [IMessage]
     * @param cacheRule intended caching rule
     * @param responseParcel lambda for response parsing
     * @param priority execution [Priority]
     * @return rx waiter with the value
     */
    private fun <T> executeMessage(
        message: IMessage,
        responseParcel: (ByteArray) -> T,
        cacheRule: CacheRule? = null,
        priority: Priority = Priority.Normal
    ): Single<T> = (cacheRule?.checkCache()?.let {
        // Cache hit: the stored bytes go straight to responseParcel, skipping both the conductor
        // and responseBytes. On the miss path, cacheUpdater sees the bytes after responseBytes,
        // which is the same form the parser takes; any direct writer, such as
        // getColorByHardwareInfo, must store that form too. checkCache runs when the method is
        // called, not when the Single is subscribed, so re-subscribing replays the same value.
        Single.just(responseParcel(it))
    } ?: conductor.executeCommand(message, priority)
            .map(responseBytes)
            .doOnSuccess(cacheUpdater(cacheRule))
            .map { responseParcel(it) })
}
