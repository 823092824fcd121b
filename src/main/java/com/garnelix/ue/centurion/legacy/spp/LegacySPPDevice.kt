/*
 * Implements the legacy device contract by turning each call into a request built with the get,
 * set or setOTA DSL and handing it to the resolver. Results come back as deferred RxJava Single or
 * Completable values. Most getters go through execute and most setters through executeSet, which
 * both start from the conductor's request params, apply the short timeout, then let the caller's
 * buildParams lambda edit those params before sending. OTA commands go through executeOTA and
 * start from the default params instead. Some methods combine other calls, fall back to another
 * command when one is unsupported, or map one reply into another type, and nothing reaches the
 * resolver until a returned value is subscribed.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.alarm.AlarmBackupTone
import com.garnelix.ue.centurion.alarm.AlarmInfo
import com.garnelix.ue.centurion.alarm.AlarmSnoozeButton
import com.garnelix.ue.centurion.alarm.AlarmSnoozeInfo
import com.garnelix.ue.centurion.alarm.AlarmState
import com.garnelix.ue.centurion.avrcp.AVRCPCommand
import com.garnelix.ue.centurion.avrcp.MetadataResultNotificationEvent
import com.garnelix.ue.centurion.avrcp.PlaybackMetadata
import com.garnelix.ue.centurion.avrcp.PlaybackMetadataType
import com.garnelix.ue.centurion.blockparty.BlockPartyInfo
import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.devicedata.BatteryInfo
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.devicedata.LEDState
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.devicedata.SoundProfile
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.legacy.ILegacyDevice
import com.garnelix.ue.centurion.legacy.devicedata.AudioRouting
import com.garnelix.ue.centurion.legacy.devicedata.ChargingInfo
import com.garnelix.ue.centurion.legacy.devicedata.DeviceStreamingStatus
import com.garnelix.ue.centurion.legacy.devicedata.HardwareInfo
import com.garnelix.ue.centurion.legacy.devicedata.NotificationMask
import com.garnelix.ue.centurion.legacy.devicedata.OTAStatus
import com.garnelix.ue.centurion.legacy.devicedata.Partition
import com.garnelix.ue.centurion.legacy.devicedata.PartitionTable
import com.garnelix.ue.centurion.legacy.devicedata.SonificationProfile
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.dsl.OTASetRequestDSL
import com.garnelix.ue.centurion.legacy.dsl.get
import com.garnelix.ue.centurion.legacy.dsl.set
import com.garnelix.ue.centurion.legacy.dsl.setOTA
import com.garnelix.ue.centurion.legacy.utils.doOnUnsupported
import com.garnelix.ue.centurion.messaging.IConductor
import com.garnelix.ue.centurion.messaging.IRequestResolver
import com.garnelix.ue.centurion.messaging.Request
import com.garnelix.ue.centurion.messaging.RequestParams
import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.xup.BroadcastAudioMode
import com.garnelix.ue.centurion.xup.BroadcastAudioOptions
import com.garnelix.ue.centurion.xup.BroadcastConfiguration
import com.garnelix.ue.centurion.xup.BroadcastState
import com.garnelix.ue.centurion.xup.IndentificationSignal
import com.garnelix.ue.centurion.xup.IndentificationSignalDestinationType

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function4

/**
 * conductor and resolver are mutable. Params are built and the resolver is read inside defer
 * blocks, so a replacement affects every request subscribed afterwards, even one whose Single or
 * Completable was created before the swap.
 */
class LegacySPPDevice(
        override val connection: IConnection,
        override var conductor: IConductor,
        override var resolver: IRequestResolver) : ILegacyDevice {
    /**
     * Read from the current conductor on every access, so an Observable obtained earlier stays
     * tied to the conductor that was set when the property was read.
     */
    override val observeNotification: Observable<INotification>
        get() = conductor.observeNotification

    /**
     * Starting params for every request built in this class; buildShortTimeoutParams sets the
     * timeout on the value returned here, and executeOTA uses it as is.
     */
    override fun buildDefaultParams(): RequestParams = conductor.requestParams

    /**
     * The resolver is looked up and asked to run the request on each subscription. The private
     * execute helper and the getters that build their own request with the one-argument get all
     * end here.
     */
    override fun <T> executeRequest(request: Request<T>): Single<T> = Single.defer {
        resolver.executeCommand(request)
    }

    /**
     * Like most getters below, this passes buildParams to execute. execute builds the request from
     * the given block with the short timeout already set, so buildParams runs last and can
     * override that timeout.
     */
    override fun getName(buildParams: (RequestParams) -> Unit): Single<String> =
            execute(buildParams, GetNameExecute)

    /**
     * Like most setters below, the request object is used as the set DSL block and sent through
     * executeSet, giving a Completable that carries no reply value.
     */
    override fun setName(name: String, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetBluetoothNameRequest(name))

    override fun getPhoneBluetoothAddress(buildParams: (RequestParams) -> Unit): Single<MAC> =
            execute(buildParams, PhoneBluetoothAddressRequest)

    /**
     * Reads the device ID with the same buildParams and maps the string through
     * DeviceTypeByPattern; a failed ID request reaches the caller as the error of this Single.
     */
    override fun getDeviceType(buildParams: (RequestParams) -> Unit): Single<DeviceType> = getDeviceID(buildParams).map(DeviceTypeByPattern)

    // Devices that don't support the color query report it through the hardware info
    override fun getColor(buildParams: (RequestParams) -> Unit): Single<Int> =
            execute(buildParams, colorRequest).doOnUnsupported { getColorByHardwareInfo(buildParams) }

    override fun getSerialNumber(buildParams: (RequestParams) -> Unit): Single<String> =
            execute(buildParams, SerialNumberRequest)

    override fun getHardwareRevision(buildParams: (RequestParams) -> Unit): Single<String> =
            execute(buildParams, GetHardwareRevisionExecute)

    override fun getFirmwareVersion(buildParams: (RequestParams) -> Unit): Single<String> =
            execute(buildParams, FirmwareVersionRequest)

    /**
     * Also the first step of getDeviceType, so any change to deviceIDRequest changes both results.
     */
    override fun getDeviceID(buildParams: (RequestParams) -> Unit): Single<String> =
            execute(buildParams, deviceIDRequest)

    override fun getLanguage(buildParams: (RequestParams) -> Unit): Single<Language> =
            execute(buildParams, GetLanguageExecute)

    override fun setLanguage(language: Language, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetLanguageRequest(language))

    override fun getSupportedLanguages(buildParams: (RequestParams) -> Unit): Single<List<Language>> =
            execute(buildParams, SupportedLanguagesRequest)

    override fun getHardwareInfo(buildParams: (RequestParams) -> Unit): Single<HardwareInfo> =
            execute(buildParams, HardwareInfoRequest)

    /**
     * Built from the charging info reply through BatteryInfoMapper. getChargingInfo is called with
     * no arguments, so buildParams is not applied to that request.
     */
    override fun getBatteryInfo(buildParams: (RequestParams) -> Unit): Single<BatteryInfo> = getChargingInfo().map(BatteryInfoMapper)

    /**
     * Fallback used by getColor: fetches the full hardware info with the same buildParams and
     * extracts the color with colorFromHardwareInfo, which costs one extra request whenever the
     * color query is unsupported.
     */
    private fun getColorByHardwareInfo(buildParams: (RequestParams) -> Unit): Single<Int> = getHardwareInfo(buildParams).map(colorFromHardwareInfo)

    // Falls back to the 16-step volume when the 32-step volume is unsupported
    override fun getVolume(buildParams: (RequestParams) -> Unit): Single<Int> =
            get32Volume(buildParams).doOnUnsupported { get16Volume(buildParams) }

    /**
     * Tries the 32-step command first and, if the device reports it unsupported, passes the same
     * number unchanged to the 16-step command. For example, setVolume(20) sends 20 to set32Volume
     * and, on fallback, 20 to set16Volume; no rescaling between the two scales happens here.
     */
    override fun setVolume(volume: Int, buildParams: (RequestParams) -> Unit): Completable =
            set32Volume(volume, buildParams).doOnUnsupported { set16Volume(volume, buildParams) }

    override fun get32Volume(buildParams: (RequestParams) -> Unit): Single<Int> = execute(buildParams, Get32VolumeCommand)

    override fun set32Volume(volume: Int, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, Set32VolumeRequest(volume))

    override fun get16Volume(buildParams: (RequestParams) -> Unit): Single<Int> = execute(buildParams, Get16VolumeCommand)

    override fun set16Volume(volume: Int, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, Set16VolumeRequest(volume))

    override fun getEQSetting(buildParams: (RequestParams) -> Unit): Single<EQSetting> =
            execute(buildParams, EQSettingRequest)

    /**
     * Only eqSetting goes into the request; eqProfile is not used by this method.
     */
    override fun setEQSetting(eqSetting: EQSetting, eqProfile: EQProfile, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetEQSettingRequest(eqSetting))

    override fun getCustomEQ(buildParams: (RequestParams) -> Unit): Single<EQProfile> =
            execute(buildParams, customEQRequest)

    override fun setCustomEQ(value: EQProfile, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetCustomEQRequest(value))

    /**
     * The block wraps PowerOffRequest around the DSL receiver; the silent flag is not passed on.
     */
    override fun powerOff(silent: Boolean, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams) { PowerOffRequest(this) }

    /**
     * Delegates to the private getConnectedDeviceName, which builds connectedDeviceNameRequest for
     * the given address with the caller's buildParams.
     */
    override fun getBlockPartyConnectedDeviceName(mac: MAC, buildParams: (RequestParams) -> Unit): Single<String> =
            getConnectedDeviceName(mac, buildParams)

    private fun getConnectedDeviceName(mac: MAC, buildParams: (RequestParams) -> Unit): Single<String> =
            execute(buildParams, connectedDeviceNameRequest(mac))

    override fun getSonificationProfile(buildParams: (RequestParams) -> Unit): Single<SonificationProfile> =
            execute(buildParams, SonificationProfileRequest)

    /**
     * Enabling first reads the device type and maps it with EnableSoundsDefaultProfile to choose
     * the profile, so it takes two round trips. Disabling sends SonificationProfile.NONE in a
     * single request. Both branches call their inner methods with default params, not buildParams.
     */
    override fun setEnableSounds(enable: Boolean, buildParams: (RequestParams) -> Unit): Completable {
        return if (enable)
            // If the device type request fails, the error ends the Completable and no profile is
            // sent.
            getDeviceType().map(EnableSoundsDefaultProfile).flatMapCompletable { setSonificationProfile(it) }
        else
            setSonificationProfile(SonificationProfile.NONE)
    }

    /**
     * Derived from the sonification profile through EnableSoundsMapper, with default params rather
     * than buildParams.
     */
    override fun getEnableSounds(buildParams: (RequestParams) -> Unit): Single<Boolean> =
            getSonificationProfile().map(EnableSoundsMapper)

    override fun setSonificationProfile(profile: SonificationProfile, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetSonificationProfileRequest(profile))

    override fun getDeviceStreamingStatus(buildParams: (RequestParams) -> Unit): Single<DeviceStreamingStatus> =
            execute(buildParams, DeviceStreamingStatusRequest)

    override fun getAudioRouting(buildParams: (RequestParams) -> Unit): Single<AudioRouting> =
            execute(buildParams, GetAudioRoutingRequest)

    override fun setAudioRouting(mode: AudioRouting, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetAudioRoutingRequest(mode))

    /**
     * Also the source for getBatteryInfo, which calls this with its default params.
     */
    override fun getChargingInfo(buildParams: (RequestParams) -> Unit): Single<ChargingInfo> =
            execute(buildParams, chargingInfoRequest)

    override fun beginDeviceDiscoveryMode(buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, BeginDeviceDiscoveryModeCommand)

    override fun stopRestreamingMode(buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, StopRestreamingModeRequest)

    override fun announceBatteryLevel(buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, AnnounceBatteryLevelCommand)

    override fun emitSound(sound: SoundProfile, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, EmitSoundCommand(sound))

    override fun sendAVRCPCommand(command: AVRCPCommand, address: MAC, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SendAVRCPCommandRequest(command, address))

    /**
     * toSlave and adjustAction go unchanged into AdjustVolumeCommand; adjustAction is not range
     * checked here.
     */
    override fun adjustVolume(toSlave: Boolean, adjustAction: Int, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, AdjustVolumeCommand(toSlave, adjustAction))

    /**
     * Built with the one-argument get and sent straight through executeRequest, so buildParams is
     * not applied. getPartitionFive, getPartitionState and isXUPPromiscuousModelOn are built the
     * same way.
     */
    override fun getAlarmState(buildParams: (RequestParams) -> Unit): Single<AlarmState> = executeRequest(get(GetAlarmStateRequest))
    /**
     * Combines the snooze, repeat, backup tone and volume reads, each made with default params,
     * once all four succeed; a failure in any one fails the result. A true repeat flag becomes
     * 0b01111111 (127, the low seven bits set) and false becomes 0. The two other Int fields are
     * filled with 0.
     */
    override fun getAlarmInfo(buildParams: (RequestParams) -> Unit): Single<AlarmInfo> =
            Single.zip(getAlarmSnooze(),
                    getAlarmRepeat(),
                    getAlarmBackupTone(),
                    getAlarmVolume(),
                    Function4 { snoozeInfo: AlarmSnoozeInfo, repeat: Boolean, alarmBackupTone: AlarmBackupTone, volume: Int -> AlarmInfo(snoozeInfo, if (repeat) 0b01111111 else 0b00, 0, alarmBackupTone, 0, volume) })

    /**
     * The Long time is passed unchanged to SetAlarmTimeRequest; no unit conversion happens in this
     * class.
     */
    override fun setAlarmTime(time: Long, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetAlarmTimeRequest(time))

    override fun clearAlarm(continuePlayback: Boolean, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, ClearAlarmCommand(continuePlayback))

    override fun getAlarmSnooze(buildParams: (RequestParams) -> Unit): Single<AlarmSnoozeInfo> =
            execute(buildParams, GetAlarmSnoozeRequest)

    override fun setAlarmVolume(volume: Int, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetAlarmVolumeRequest(volume))

    override fun getAlarmVolume(buildParams: (RequestParams) -> Unit): Single<Int> = execute(buildParams, GetAlarmVolumeRequest)

    override fun getAlarmBackupTone(buildParams: (RequestParams) -> Unit): Single<AlarmBackupTone> =
            execute(buildParams, GetAlarmBackupToneRequest)

    override fun stopAlarm(continuePlayback: Boolean, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, StopAlarmRequest(continuePlayback))

    override fun snoozeAlarm(buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SnoozeAlarmRequest)

    /**
     * Sent through executeRequestCompletable with the one-argument set, so buildParams is not
     * applied to this request.
     */
    override fun setAlarmRepeat(on: Boolean, buildParams: (RequestParams) -> Unit): Completable =
            executeRequestCompletable(set(SetAlarmRepeatRequest(on)))

    override fun getAlarmRepeat(buildParams: (RequestParams) -> Unit): Single<Boolean> = execute(buildParams, GetAlarmRepeatCommand)

    override fun acknowledgeAlarm(sendPlayCommand: Boolean, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, AcknowledgeAlarmCommand(sendPlayCommand))

    /**
     * Minutes and button mask go unchanged into one request, so both are written together.
     */
    override fun setAlarmSnooze(minutes: Int, snoozeButtonMask: AlarmSnoozeButton, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetAlarmSnoozeRequest(minutes, snoozeButtonMask))

    override fun setAlarmBackupTone(tone: AlarmBackupTone, withPreview: Boolean, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetAlarmBackupToneRequest(tone, withPreview))

    /**
     * OTA status is read and written through the regular short-timeout helpers, not through
     * executeOTA.
     */
    override fun getOTAStatus(buildParams: (RequestParams) -> Unit): Single<OTAStatus> =
            execute(buildParams, GetOTAStatusExecute)

    override fun setOTAStatus(status: OTAStatus, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetOTAStatusRequest(status))

    override fun getPartitionFive(buildParams: (RequestParams) -> Unit): Single<Partition> =
            executeRequest(get(GetPartitionFiveExecute))

    override fun getPartitionMountState(buildParams: (RequestParams) -> Unit): Single<Int> =
            execute(buildParams, GetPartitionMountStateExecute)

    override fun setPartitionMountState(mask: Int, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetPartitionMountStateRequest(mask))

    override fun mountPartition(partition: Int, priority: Int, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, MountPartitionRequest(partition, priority))

    override fun getPartitionState(buildParams: (RequestParams) -> Unit): Single<PartitionTable> =
            executeRequest(get(GetPartitionStateExecute))

    override fun getGestureState(buildParams: (RequestParams) -> Unit): Single<Boolean> =
            execute(buildParams, GestureStateRequest)

    override fun setGestureState(on: Boolean, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetGestureStateRequest(on))

    override fun getBLEState(buildParams: (RequestParams) -> Unit): Single<Boolean> =
            execute(buildParams, GetBLEStateRequest)

    override fun setBLEState(enable: Boolean, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetBLEStateRequest(enable))

    override fun setBlockPartyState(on: Boolean, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetBlockPartyStateRequest(on))

    override fun getBlockPartyState(buildParams: (RequestParams) -> Unit): Single<BlockPartyState> =
            execute(buildParams, GetBlockPartyStateRequest)

    override fun getBlockPartyInfo(buildParams: (RequestParams) -> Unit): Single<BlockPartyInfo> =
            execute(buildParams, GetBlockPartyInfoRequest)

    override fun getBlockPartyCurrentStreamingDeviceAddress(buildParams: (RequestParams) -> Unit): Single<MAC> =
            execute(buildParams, GetBlockPartyCurrentStreamingDeviceAddressRequest)

    /**
     * Fetches the metadata with getPlaybackMetadataSync under its default params, then posts a
     * MetadataResultNotificationEvent carrying the reply's target, type and result to the
     * conductor, and drops the value. If the request fails, nothing is posted and the error ends
     * the Completable.
     */
    override fun getPlaybackMetadata(type: PlaybackMetadataType, address: MAC, buildParams: (RequestParams) -> Unit): Completable =
            getPlaybackMetadataSync(type, address)
                    .doOnSuccess { conductor.postNotification(MetadataResultNotificationEvent(it.target, it.type, it.result)) }
                    .ignoreElement()

    /**
     * Unlike the other requests, PlaybackMetadataRequest also receives this device, along with the
     * address and type.
     */
    override fun getPlaybackMetadataSync(type: PlaybackMetadataType, mac: MAC, buildParams: (RequestParams) -> Unit): Single<PlaybackMetadata> =
            execute(buildParams, PlaybackMetadataRequest(mac, type, this))

    override fun kickMemberFromBlockParty(address: MAC, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, KickMemberFromBlockPartyRequest(address))

    /**
     * State and audio options go into a single request, and nothing is read back by this method.
     */
    override fun setBroadcastMode(state: BroadcastState, audioOptions: BroadcastAudioOptions, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetBroadcastModeRequest(state, audioOptions))

    override fun getBroadcastMode(buildParams: (RequestParams) -> Unit): Single<BroadcastConfiguration> =
            execute(buildParams, broadcastModeRequest)

    override fun addReceiverToBroadcast(receiverAddress: MAC, mode: BroadcastAudioMode, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, AddReceiverToBroadcastCommand(receiverAddress, mode))

    override fun removeReceiverFromBroadcast(receiverAddress: MAC, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, RemoveReceiverFromBroadcastRequest(receiverAddress))

    override fun syncBroadcastVolume(buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SyncBroadcastVolumeRequest)

    /**
     * Although named get, this method and the two below send their request through executeSet and
     * return a Completable, so no attribute values come back through these calls.
     */
    override fun getReceiverVariableAttributes(receiverAddress: MAC, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, ReceiverVariableAttributesRequest(receiverAddress))

    override fun getReceiverFixedAttributes(receiverAddress: MAC, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, ReceiverFixedAttributesRequest(receiverAddress))

    override fun getReceiverOneAttribute(receiverAddress: MAC, attributeNumber: Int, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, ReceiverOneAttributeRequest(receiverAddress, attributeNumber))

    override fun setReceiverOneAttribute(receiverAddress: MAC, attributeNumber: Int, value: ByteArray, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetReceiverOneAttributeRequest(receiverAddress, attributeNumber, value))

    override fun setReceiverIdentificationSignal(destinationType: IndentificationSignalDestinationType,
                                                 receiverAddress: MAC,
                                                 indication: IndentificationSignal,
                                                 buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetReceiverIdentificationSignalRequest(destinationType, receiverAddress, indication))

    /**
     * Written through executeSet with buildParams, while the matching read in
     * isXUPPromiscuousModelOn is built with the one-argument get and does not apply buildParams.
     */
    override fun setXUPPromiscuousModel(acceptAnyRequest: Boolean, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetXUPPromiscuousModeRequest(acceptAnyRequest))

    override fun isXUPPromiscuousModelOn(buildParams: (RequestParams) -> Unit): Single<Boolean> =
            executeRequest(get(XUPPromiscuousModeRequest))

    override fun setStickyTWSOrPartyUpFlag(on: Boolean, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetStickyTWSOrPartyUpFlagRequest(on))

    override fun getStickyTWSOrPartyUpFlag(buildParams: (RequestParams) -> Unit): Single<Boolean> =
            execute(buildParams, StickyTWSOrPartyUpFlagRequest)

    /**
     * The balance is passed as a raw Byte; no range check happens here.
     */
    override fun setTWSBalance(balanceValue: Byte, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetTWSBalanceRequest(balanceValue))

    override fun getTWSBalance(buildParams: (RequestParams) -> Unit): Single<Byte> =
            execute(buildParams, TWSBalanceRequest)

    override fun setLEDState(state: LEDState, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetLEDStateRequest(state))

    override fun getMagicButtonStatus(buildParams: (RequestParams) -> Unit): Single<Boolean> =
            execute(buildParams, GetMagicButtonStatusExecute)

    /**
     * NOP and writeSQIF build their request with the one-argument setOTA and send it directly, so
     * buildParams is not applied to either.
     */
    override fun NOP(buildParams: (RequestParams) -> Unit): Completable =
            executeRequestCompletable(setOTA(NopOtaCommand))

    override fun writeSQIF(data: ByteArray, buildParams: (RequestParams) -> Unit): Completable =
            executeRequestCompletable(setOTA(WriteSQIFRequest(data)))

    /**
     * Goes through executeOTA, so the caller's buildParams edits the default params rather than
     * short-timeout ones.
     */
    override fun erasePartition(partitionNumber: Byte, buildParams: (RequestParams) -> Unit): Completable =
            executeOTA(buildParams, ErasePartitionCommand(partitionNumber))

    override fun validateSQIF(buildParams: (RequestParams) -> Unit): Completable =
            executeOTA(buildParams, ValidateSQIFRequest)

    override fun runDFU(partitionNumber: Byte, buildParams: (RequestParams) -> Unit): Completable =
            executeOTA(buildParams, RunDFURequest(partitionNumber))

    override fun cancelOTA(buildParams: (RequestParams) -> Unit): Completable =
            executeOTA(buildParams, CancelOtaCommand)

    override fun setEnabledNotificationsMask(mask: Int, buildParams: (RequestParams) -> Unit): Completable =
            executeSet(buildParams, SetEnabledNotificationsMaskRequest(mask))

    override fun getEnabledNotificationsMask(buildParams: (RequestParams) -> Unit): Single<Int> =
            execute(buildParams, EnabledNotificationsMaskRequest)

    /**
     * Sends a mask holding only TRACK_LENGTH_NOTIFICATION_MASK.code. The current mask is not read
     * or combined here, so the request carries that bit alone.
     */
    override fun enableTrackLengthNotifications(buildParams: (RequestParams) -> Unit): Completable =
            setEnabledNotificationsMask(NotificationMask.TRACK_LENGTH_NOTIFICATION_MASK.code, buildParams)

    /**
     * Shared sink for every set and OTA request. It defers the resolver call to subscription time
     * and discards the Unit reply, so the Completable only signals completion or the resolver's
     * error.
     */
    private fun executeRequestCompletable(request: Request<Unit>): Completable =
            Single.defer { resolver.executeCommand(request) }
                    .ignoreElement()

    /**
     * Builds a get request from short-timeout params and the DSL block, then runs paramEditor on
     * the built request's params before sending. Because the editor runs after SHORT_TIMEOUT is
     * set, a caller can change it; for example, { it.timeout = 5000L } sends with 5000 instead of
     * 500. get is called again on each subscription, using the conductor's params at that moment.
     */
    private fun <T> execute(paramEditor: (RequestParams) -> Unit,
                            block: CenturionGetRequestDSL<T>.() -> Unit): Single<T> =
            Single.defer {
                get(buildShortTimeoutParams(), block).also { paramEditor.invoke(it.params) }.run(this::executeRequest)
            }

    // OTA requests keep the default timeout
    private fun executeOTA(paramEditor: (RequestParams) -> Unit,
                           block: OTASetRequestDSL.() -> Unit): Completable =
            Completable.defer {
                // Starts from buildDefaultParams instead of buildShortTimeoutParams; paramEditor
                // still runs afterwards and may change the timeout.
                setOTA(buildDefaultParams(), block)
                        .also { paramEditor.invoke(it.params) }
                        .run(this::executeRequestCompletable)
            }

    /**
     * Mirrors execute for set requests: SHORT_TIMEOUT is applied before paramEditor and the
     * request is sent through executeRequestCompletable, so the caller's edits take precedence
     * over the short timeout.
     */
    private fun executeSet(paramEditor: (RequestParams) -> Unit,
                           block: CenturionSetRequestDSL.() -> Unit): Completable =
            Completable.defer {
                set(buildShortTimeoutParams(), block)
                        .also { paramEditor.invoke(it.params) }
                        .run(this::executeRequestCompletable)
            }

    /**
     * Sets timeout to SHORT_TIMEOUT (500) on the params returned by buildDefaultParams and returns
     * that same object.
     */
    private fun buildShortTimeoutParams(): RequestParams = buildDefaultParams().also { it.timeout = SHORT_TIMEOUT }

    companion object {
        /**
         * Applied by execute and executeSet to every get and set request. OTA commands built
         * through executeOTA keep the conductor's default timeout instead, and so do requests that
         * go through executeRequest or executeRequestCompletable directly. The value is passed to
         * RequestParams.timeout as is.
         */
        const val SHORT_TIMEOUT = 500L
    }
}
