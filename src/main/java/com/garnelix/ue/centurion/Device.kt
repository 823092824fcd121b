package com.garnelix.ue.centurion

import com.garnelix.ue.centurion.alarm.AlarmBackupTone
import com.garnelix.ue.centurion.alarm.AlarmInfo
import com.garnelix.ue.centurion.alarm.AlarmSnoozeButton
import com.garnelix.ue.centurion.alarm.AlarmState
import com.garnelix.ue.centurion.avrcp.AVRCPCommand
import com.garnelix.ue.centurion.avrcp.PlaybackInfo
import com.garnelix.ue.centurion.avrcp.PlaybackMetadataType
import com.garnelix.ue.centurion.blockparty.BlockPartyInfo
import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.devicedata.BatteryInfo
import com.garnelix.ue.centurion.devicedata.DeviceGroupType
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.devicedata.LEDState
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.devicedata.SoundProfile
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.exception.CenturionException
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

/**
 * Interface for a connected device. Every operation except disconnect and executeRequest defaults
 * to a deferred CenturionException naming the group type. An implementation overrides only what
 * its connection supports, so a caller must handle that error instead of expecting every call to
 * succeed.
 */
interface Device {
    /**
     * Conductor the implementation uses to run requests. The default methods here never touch it.
     */
    val conductor: IConductor

    /**
     * Stream of notifications pushed by the device. It is separate from the request/response
     * calls, which return Single or Completable.
     */
    val observeNotification: Observable<INotification>

    /**
     * Resolver paired with the conductor for matching requests to responses. Nothing in this
     * interface reads it directly.
     */
    val resolver: IRequestResolver

    /**
     * Used only in the "Operation not supported over $type" messages, so the error tells which
     * group type rejected the call.
     */
    val type: DeviceGroupType

    /**
     * Each operation takes an optional RequestParams receiver lambda, which defaults to a no-op.
     * The unsupported default never runs it, so options set in the block have no effect unless an
     * implementation applies them.
     */
    fun getBlockPartyConnectedDeviceName(mac: MAC, block: RequestParams.() -> Unit = {}): Single<String> {
        return Single.error(CenturionException("Operation not supported over $type"))
    }

    /**
     * The unsupported default fails only when subscribed. The exception is built at call time but
     * wrapped in Single.error, so nothing is thrown before subscription.
     */
    fun getBlockPartyInfo(block: RequestParams.() -> Unit = {}): Single<BlockPartyInfo> {
        return Single.error(CenturionException("Operation not supported over $type"))
    }

    /**
     * Base parameters an implementation can start from before applying a caller's block. It has no
     * default, so every implementation must supply it.
     */
    fun buildDefaultParams(): RequestParams

    /**
     * The parameter named type shadows the interface property, so the message below uses this.type
     * to report the device group. A bare $type would print the metadata type instead.
     */
    fun getPlaybackMetadata(
        type: PlaybackMetadataType,
        address: MAC,
        block: RequestParams.() -> Unit = {}
    ): Completable {
        // Single.error<Unit>(...).ignoreElement() turns the error into a Completable. Subscribers
        // get onError with the CenturionException and never onComplete.
        return Single.error<Unit>(CenturionException("Operation not supported over ${this.type}")).ignoreElement()
    }

    /**
     * Underlying connection to the device
     * @see connectionType
     */
    val connection: IConnection

    /**
     * MAC address of the main connected ue device
     * @see connection.address
     */
    val address: String
        get() = connection.address

    /**
     * Connection type with which its connected using
     * @see connection.connectionType
     */
    val connectionType: ConnectionType
        get() = connection.connectionType

    /**
     * Create a completable to disconnect from the device
     */
    fun disconnect(): Completable {
        // Delegates to the connection. Like the other calls, nothing happens until the returned
        // Completable is subscribed.
        return connection.disconnect()
    }

    /**
     * To execute a request with in a Conductor
     * @see com.garnelix.ue.centurion.messaging.IConductor
     *
     * @param request it is asynchronous request, hence as a caller have to subscribe to get the response
     * @see com.garnelix.ue.centurion.messaging.Request
     */
    fun <T> executeRequest(request: Request<T>): Single<T>

    /**
     * Get the serial number of the device
     *
     * @return serial number
     */
    fun getSerialNumber(block: RequestParams.() -> Unit = {}): Single<String> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * Get the current device id
     *
     * @return device id
     */
    fun getDeviceID(block: RequestParams.() -> Unit = {}): Single<String> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * Get the current Device Type
     *
     * @return Device Type
     * @see [DeviceType]
     */
    fun getDeviceType(block: RequestParams.() -> Unit = {}): Single<DeviceType> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * Get the current Custom EQ
     *
     * @return EQ info
     * @see [EQProfile]
     */
    fun getCustomEQ(block: RequestParams.() -> Unit = {}): Single<EQProfile> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * Set Custom EQ
     *
     * @param [EQProfile] new EQ values
     * @return Completable
     * @see [EQProfile]
     */
    fun setCustomEQ(value: EQProfile, block: RequestParams.() -> Unit = {}): Completable =
        Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * Get the current EQ Setting of the device
     *
     * @return EQ Setting Value
     * @see [EQSetting]
     */
    fun getEQSetting(block: RequestParams.() -> Unit = {}): Single<EQSetting> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * Set EQ Setting
     *
     * @param [EQSetting] New EQ Setting Value
     * @param [EQProfile] EQ info
     * @return Completable
     */
    fun setEQSetting(
        eqSetting: EQSetting,
        eqProfile: EQProfile = EQProfile(),
        block: RequestParams.() -> Unit = {}
    ): Completable {
        // The eqProfile parameter defaults to a fresh EQProfile(), so callers that only change the
        // setting do not need a profile. The unsupported default ignores both arguments.
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()
    }

    /**
     * Get the current native language(locale) of the device
     *
     * @return Language
     * @see [Language]
     */
    fun getLanguage(block: RequestParams.() -> Unit = {}): Single<Language> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * Setting the language (locale)
     * @param [Language] New language(locale) value
     * @return Completable
     */
    fun setLanguage(language: Language, block: RequestParams.() -> Unit = {}): Completable =
        Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * Get the supported languages(locales) of the device
     *
     * @return List of supported Languages
     */
    fun getSupportedLanguages(block: RequestParams.() -> Unit = {}): Single<List<Language>> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * Get the current volume level of the device
     *
     * @return Current volume level
     */
    fun getVolume(block: RequestParams.() -> Unit = {}): Single<Int> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * Sending the volume level of the device
     *
     * @param volume volume level value
     * @return Completable
     */
    fun setVolume(volume: Int, block: RequestParams.() -> Unit = {}): Completable =
        Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * Get the current BLE status of the device
     *
     * @return status true is enabled, false is disabled
     */
    fun getBLEState(block: RequestParams.() -> Unit = {}): Single<Boolean> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * Set BLE enable state
     * @param enable enable state value
     * @return Completable
     */
    fun setBLEState(enable: Boolean, block: RequestParams.() -> Unit = {}): Completable =
        Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * Get the color of the device
     *
     * @return color
     */
    fun getColor(block: RequestParams.() -> Unit = {}): Single<Int> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * Set LED State mode
     * @param state LED state value
     * @return Completable
     */
    fun setLEDState(state: LEDState, block: RequestParams.() -> Unit = {}): Completable =
        Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * Get the name of the ue device
     *
     * @return name
     */
    fun getName(block: RequestParams.() -> Unit = {}): Single<String> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * Setting the name of the ue device
     * @param name new name value
     * @return Completable
     */
    fun setName(name: String, block: RequestParams.() -> Unit = {}): Completable =
        Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * Get the current battery info of the device
     *
     * @return battery info
     * @see [BatteryInfo]
     */
    fun getBatteryInfo(block: RequestParams.() -> Unit = {}): Single<BatteryInfo> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * Get the current firmware version of the device
     *
     * @return version
     */
    fun getFirmwareVersion(block: RequestParams.() -> Unit = {}): Single<String> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * Get the current hardware version of the device
     *
     * @return version
     */
    fun getHardwareRevision(block: RequestParams.() -> Unit = {}): Single<String> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * Set the Alarm Backup tone, optionally with a preview
     *
     * @param tone backup tone
     * @param withPreview whether to preview the tone
     */
    fun setAlarmBackupTone(
        tone: AlarmBackupTone = AlarmBackupTone.FOUR_HIGH_PITCH_BEEPS,
        withPreview: Boolean = false,
        block: RequestParams.() -> Unit = {}
    ): Completable = Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * Emit a sound on the device
     * @param sound sound to emit
     */
    fun emitSound(sound: SoundProfile, block: RequestParams.() -> Unit = {}): Completable =
        Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * Set Volume for Alarm
     * @param volume alarm volume
     */
    fun setAlarmVolume(volume: Int, block: RequestParams.() -> Unit = {}): Completable =
        Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * Enable BlockParty
     * @param Boolean enable and disable
     * @return Completable
     */
    fun setBlockPartyState(on: Boolean, block: RequestParams.() -> Unit = {}): Completable =
        Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * Get Block Party state
     * @return [BlockPartyState]
     */
    fun getBlockPartyState(block: RequestParams.() -> Unit = {}): Single<BlockPartyState> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * Get Sticky Party up Flag is enabled or disabled
     * @return Boolean True -Enabled, False- Disabled
     */
    fun getStickyTWSOrPartyUpFlag(block: RequestParams.() -> Unit = {}): Single<Boolean> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * Set Sticky Party up Flag enabled or disabled
     * @param Boolean True -Enabled, False- Disabled
     * @return Completable
     */
    fun setStickyTWSOrPartyUpFlag(on: Boolean, block: RequestParams.() -> Unit = {}): Completable =
        Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * Get current TWS Balance of the UE Device
     * @return Current Balance Value
     */
    fun getTWSBalance(block: RequestParams.() -> Unit = {}): Single<Byte> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * Set the TWS Balance value
     * @param byte It is Signed byte
     * @return Completable
     */
    fun setTWSBalance(balanceValue: Byte, block: RequestParams.() -> Unit = {}): Completable =
        Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * Unsupported by default, like the other BlockParty calls. The target member is identified by
     * its MAC.
     */
    fun kickMemberFromBlockParty(
        address: MAC,
        block: RequestParams.() -> Unit = {}
    ): Completable = Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * This command is used to snooze the Alarm
     */
    fun snoozeAlarm(block: RequestParams.() -> Unit = {}): Completable =
        Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * This command is used to clear the alarm
     * @param Boolean Resume the Playback after clearing alarm
     */
    fun clearAlarm(
        continuePlayback: Boolean,
        block: RequestParams.() -> Unit = {}
    ): Completable = Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * This command is used to Stop the Alarm
     * @param Boolean Resume the PlayBack after stopping alarm
     */
    fun stopAlarm(continuePlayback: Boolean, block: RequestParams.() -> Unit = {}): Completable =
        Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * Unsupported by default. sendPlayCommand is accepted but unused here.
     */
    fun acknowledgeAlarm(
        sendPlayCommand: Boolean,
        block: RequestParams.() -> Unit = {}
    ): Completable = Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * Set the alarm time on the UE Device
     * @param time alarm time
     */
    fun setAlarmTime(time: Long, block: RequestParams.() -> Unit = {}): Completable =
        Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * Gets the Alarm information
     * @see [AlarmInfo].
     */
    fun getAlarmInfo(block: RequestParams.() -> Unit = {}): Single<AlarmInfo> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * Get the current state of the alarm.
     * @see [AlarmState].
     */
    fun getAlarmState(block: RequestParams.() -> Unit = {}): Single<AlarmState> =
        Single.error(CenturionException("Operation not supported over $type"))

    /**
     * The target of power-on is given as a MAC. powerOff below takes no address and defaults to
     * silent = false.
     */
    fun powerOn(mac: MAC, block: RequestParams.() -> Unit = {}): Completable =
        Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * silent defaults to false. In the default this flag is ignored along with the block.
     */
    fun powerOff(silent: Boolean = false, block: RequestParams.() -> Unit = {}): Completable =
        Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * force has no default, so callers must choose it explicitly. The default still fails before
     * using either argument.
     */
    fun triggerBTConnection(
        mac: MAC,
        force: Boolean,
        block: RequestParams.() -> Unit = {}
    ): Completable =
        Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    /**
     * Returns a MAC object, not a String like the address property.
     */
    fun getPhoneBluetoothAddress(block: RequestParams.() -> Unit = {}): Single<MAC> {
        return Single.error(CenturionException("Operation not supported over $type"))
    }

    /**
     * address defaults to MAC() when omitted. Which device that targets is up to the
     * implementation, since the default ignores it.
     */
    fun sendAVRCPCommand(command: AVRCPCommand,
                      address: MAC = MAC(),
                      block: RequestParams.() -> Unit = {}): Completable {
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()
    }

    /**
     * enablePlaybackNotification defaults to false. Any resulting notifications would arrive on
     * observeNotification rather than in this Single.
     */
    fun getPlaybackState(enablePlaybackNotification:
                         Boolean = false, block: RequestParams.() -> Unit = {}): Single<PlaybackInfo> {
        return Single.error(CenturionException("Operation not supported over $type"))
    }

    /**
     * Returns Completable with no payload. The unsupported default errors like the rest.
     */
    fun syncBroadcastVolume(block: RequestParams.() -> Unit = {}): Completable {
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()

    }

    /**
     * Both state and audioOptions are required. The current configuration is read back through
     * getBroadcastMode.
     */
    fun setBroadcastMode(
        state: BroadcastState, audioOptions: BroadcastAudioOptions,
        block: RequestParams.() -> Unit = {}
    ): Completable {
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()
    }

    /**
     * The Indentification spelling matches the imported xup type names, which must be used exactly
     * as written.
     */
    fun setReceiverIdentificationSignal(
        destinationType: IndentificationSignalDestinationType,
        receiverAddress: MAC,
        indication: IndentificationSignal,
        block: RequestParams.() -> Unit = {}
    ): Completable {
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()
    }

    /**
     * Reads the configuration that setBroadcastMode writes.
     */
    fun getBroadcastMode(block: RequestParams.() -> Unit = {}): Single<BroadcastConfiguration> {
        return Single.error(CenturionException("Operation not supported over $type"))
    }

    /**
     * Removing a receiver goes through removeReceiverFromBroadcast with the same receiver MAC.
     */
    fun addReceiverToBroadcast(
        receiverAddress: MAC,
        mode: BroadcastAudioMode,
        block: RequestParams.() -> Unit = {}
    ): Completable {
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()
    }

    /**
     * audioOptions here is a plain Int, unlike the BroadcastAudioOptions type taken by
     * setBroadcastMode.
     */
    fun joinToBroadcast(
        broadcasterMac: MAC,
        audioOptions: Int,
        block: RequestParams.() -> Unit = {}): Completable {
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()
    }

    /**
     * Boolean read of the setting written by setXUPPromiscuousModel.
     */
    fun isXUPPromiscuousModelOn(block: RequestParams.() -> Unit = {}): Single<Boolean> {
        return Single.error(CenturionException("Operation not supported over $type"))
    }

    /**
     * acceptAnyRequest is the value to write. The default ignores it and fails.
     */
    fun setXUPPromiscuousModel(acceptAnyRequest: Boolean,
                               block: RequestParams.() -> Unit = {}): Completable {
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()
    }

    /**
     * Unsupported by default. It resolves to a Boolean when an implementation provides it.
     */
    fun getMagicButtonStatus(block: RequestParams.() -> Unit = {}): Single<Boolean> {
        return Single.error(CenturionException("Operation not supported over $type"))
    }

    /**
     * Counterpart of addReceiverToBroadcast.
     */
    fun removeReceiverFromBroadcast(receiverAddress: MAC,
                                    block: RequestParams.() -> Unit = {}): Completable {
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()
    }

    /**
     * Despite the get prefix this returns Completable, so no attribute value comes back through
     * the return type. A result would have to arrive some other way, such as observeNotification.
     */
    fun getReceiverOneAttribute(receiverAddress: MAC,
                                attributeNumber: Int,
                                block: RequestParams.() -> Unit = {}): Completable {
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()
    }

    /**
     * value is passed as raw bytes for the numbered attribute. The default does not check its
     * length or contents.
     */
    fun setReceiverOneAttribute(receiverAddress: MAC,
                                attributeNumber: Int,
                                value: ByteArray,
                                block: RequestParams.() -> Unit = {}): Completable {
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()
    }

    /**
     * Returns Completable like the other receiver attribute getters, so it carries no data.
     */
    fun getReceiverFixedAttributes(receiverAddress: MAC,
                                   block: RequestParams.() -> Unit = {}): Completable {
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()
    }

    /**
     * Same Completable shape as getReceiverFixedAttributes.
     */
    fun getReceiverVariableAttributes(receiverAddress: MAC,
                                      block: RequestParams.() -> Unit = {}): Completable {
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()
    }

    /**
     * Takes no address, so it acts on the device's own broadcast membership.
     */
    fun leaveFromBroadcast(block: RequestParams.() -> Unit = {}): Completable {
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()
    }

    /**
     * packetId and packageData are passed unchecked. The default does not validate either one.
     */
    fun sendDataOverBroadcast(packetId: Int,
                              packageData: ByteArray,
                              block: RequestParams.() -> Unit = {}): Completable {
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()
    }

    /**
     * The unit of timeout is not given by this signature.
     */
    fun setAlarmNoStreamTimeout(timeout: Int, block: RequestParams.() -> Unit = {}): Completable {
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()
    }

    /**
     * Boolean switch. The default fails without using it.
     */
    fun setAlarmRepeat(on: Boolean, block: RequestParams.() -> Unit = {}): Completable {
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()
    }

    /**
     * snoozeButtonMask defaults to AlarmSnoozeButton.MB. minutes has no default and no range check
     * here.
     */
    fun setAlarmSnooze(minutes: Int,
                       snoozeButtonMask: AlarmSnoozeButton = AlarmSnoozeButton.MB,
                       block: RequestParams.() -> Unit = {}): Completable {
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()
    }

    /**
     * Reads the flag written by setEnableSounds.
     */
    fun getEnableSounds(block: RequestParams.() -> Unit = {}): Single<Boolean> {
        return Single.error(CenturionException("Operation not supported over $type"))
    }

    /**
     * Unsupported by default. It completes only when an implementation overrides it.
     */
    fun setEnableSounds(enable: Boolean, block: RequestParams.() -> Unit = {}): Completable {
        return Single.error<Unit>(CenturionException("Operation not supported over $type")).ignoreElement()
    }
}
