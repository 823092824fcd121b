/*
 * Turns each device API call into a CPP request, runs it through an injected resolver, and maps
 * the reply into a typed Single or Completable. Almost every method passes a request block to one
 * of two private execute overloads. These build the request when it is subscribed, starting from
 * the conductor's default params and letting the caller's block edit them, then hand it to
 * executeRequest. executeRequest checks each CPP message against the feature table in
 * featureMapper, which discoverFeatures fills from the device. A few methods instead combine other
 * calls (colour, EQ) or drive the BLE connection directly (power on, BT trigger).
 */
package com.garnelix.ue.centurion.cpp.device

import com.google.common.base.Charsets
import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.alarm.AlarmBackupTone
import com.garnelix.ue.centurion.alarm.AlarmInfo
import com.garnelix.ue.centurion.alarm.AlarmSnoozeButton
import com.garnelix.ue.centurion.alarm.AlarmState
import com.garnelix.ue.centurion.avrcp.AVRCPCommand
import com.garnelix.ue.centurion.avrcp.PlaybackInfo
import com.garnelix.ue.centurion.avrcp.PlaybackMetadataType
import com.garnelix.ue.centurion.ble.BLEConnection
import com.garnelix.ue.centurion.blockparty.BlockPartyInfo
import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.connection.WrapperConnection
import com.garnelix.ue.centurion.cpp.ble.powerOnCPPDevice
import com.garnelix.ue.centurion.cpp.ble.triggerConnectionCPPDevice
import com.garnelix.ue.centurion.cpp.devicedata.AlertInfo
import com.garnelix.ue.centurion.cpp.devicedata.AssociationInfo
import com.garnelix.ue.centurion.cpp.devicedata.AudioMode
import com.garnelix.ue.centurion.cpp.devicedata.BroadcasterInfo
import com.garnelix.ue.centurion.cpp.devicedata.BroadcasterStatus
import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.centurion.cpp.devicedata.ConnectedDeviceInfo
import com.garnelix.ue.centurion.cpp.devicedata.ConnectionInfo
import com.garnelix.ue.centurion.cpp.devicedata.ConnectionStatus
import com.garnelix.ue.centurion.cpp.devicedata.EQInfo
import com.garnelix.ue.centurion.cpp.devicedata.FeatureInfo
import com.garnelix.ue.centurion.cpp.devicedata.FileHeaderInfo
import com.garnelix.ue.centurion.cpp.devicedata.FileReadData
import com.garnelix.ue.centurion.cpp.devicedata.FileSizeData
import com.garnelix.ue.centurion.cpp.devicedata.HardwareInfo
import com.garnelix.ue.centurion.cpp.devicedata.IPInfo
import com.garnelix.ue.centurion.cpp.devicedata.OTAInfo
import com.garnelix.ue.centurion.cpp.devicedata.ProtocolInfo
import com.garnelix.ue.centurion.cpp.devicedata.ReceiverStatus
import com.garnelix.ue.centurion.cpp.devicedata.SmartEQInfo
import com.garnelix.ue.centurion.cpp.devicedata.TokenInfo
import com.garnelix.ue.centurion.cpp.devicedata.WiFiRegionInfo
import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPAudioChannel
import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPAudioMode
import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPAudioQuality
import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPAudioSwitch
import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPGroupAudioMode
import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPGroupMethod
import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPGroupOptions
import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPInfo
import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPState
import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPWiFiSettings
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.dsl.get
import com.garnelix.ue.centurion.cpp.dsl.set
import com.garnelix.ue.centurion.cpp.feature.Feature
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.ota.StrettoCommand
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.cpp.utils.CRC16MCRF4XX
import com.garnelix.ue.centurion.devicedata.BatteryInfo
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.devicedata.LEDState
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.devicedata.SoundProfile
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.exception.CenturionException
import com.garnelix.ue.centurion.exception.UnsupportedCommandException
import com.garnelix.ue.centurion.messaging.IConductor
import com.garnelix.ue.centurion.messaging.IRequestResolver
import com.garnelix.ue.centurion.messaging.Request
import com.garnelix.ue.centurion.messaging.RequestParams
import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.utils.toHex
import com.garnelix.ue.centurion.xup.BroadcastAudioMode
import com.garnelix.ue.centurion.xup.BroadcastAudioOptions
import com.garnelix.ue.centurion.xup.BroadcastConfiguration
import com.garnelix.ue.centurion.xup.BroadcastState
import com.garnelix.ue.centurion.xup.IndentificationSignal
import com.garnelix.ue.centurion.xup.IndentificationSignalDestinationType

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.Date
import java.util.Locale

import timber.log.Timber

/**
 * Holds no state of its own besides featureMapper; the connection, conductor and resolver come
 * from the caller. Each request method returns a cold Single or Completable, so nothing is built
 * until subscription. Each subscription builds a new request and submits it to the resolver again.
 */
class CPPDevice(
        override val connection: IConnection,
        override val conductor: IConductor,
        override val resolver: IRequestResolver
) : ICPPDevice {

    // region Variables

    override val featureMapper: IFeatureMapper = CenturionFeatureMapper()

    /**
     * A getter, so each read returns the conductor's current notification stream rather than one
     * captured at construction.
     */
    override val observeNotification: Observable<INotification> get() = conductor.observeNotification

    // endregion

    override fun buildDefaultParams(): RequestParams =
            conductor.requestParams

    // region General - Device Type & Hardware Info
    override fun getDeviceType(block: RequestParams.() -> Unit): Single<DeviceType> = getHardwareInfo()
            .map { DeviceTypeMapper(it) }

    /**
     * Reads the colour from hardware info and treats a missing value as 0. A 0 triggers a second
     * lookup in which DeviceColorSelector picks a colour from the device type; if that also yields
     * null, the result stays 0.
     */
    override fun getColor(block: RequestParams.() -> Unit): Single<Int> = getHardwareInfo()
            .map { HardwareInfoColorGetter(it) ?: 0 }
            .flatMap { color ->
                if (color == 0) {
                    // getDeviceType sends its own hardware info request. A device whose hardware
                    // info has no colour therefore costs two hardware info round trips before a
                    // colour is emitted.
                    getDeviceType().map { DeviceColorSelector(color)(it) ?: color }
                } else {
                    // A non-zero colour from hardware info is emitted as it is, without asking for
                    // the device type.
                    Single.just(color)
                }
            }


    /**
     * Like the other getters in this region, builds on getHardwareInfo, so every call sends its
     * own hardware info request and only the mapping step differs.
     */
    override fun getHardwareRevision(block: RequestParams.() -> Unit): Single<String> = getHardwareInfo()
            .map { HardwareRevisionMapper(it) }

    override fun getDeviceID(block: RequestParams.() -> Unit): Single<String> = getHardwareInfo()
            .map { DeviceIDMapper(it) }


    // endregion

    // region General
    override fun setName(name: String, block: RequestParams.() -> Unit): Completable {
        // The log line is written when the method is called, not when the returned Completable is
        // subscribed. execute defers building the request but not this statement.
        Timber.d("Create request. Set name")
        // NameRequest.Set is a set-DSL block, so this resolves to the Completable execute
        // overload; getName passes the NameRequest object itself to the get overload.
        return execute(block, NameRequest.Set(name))
    }

    override fun setVolume(volume: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set volume to $volume")
        return execute(block, SetVolumeRequest(volume))
    }

    override fun setVoiceAssistantMode(mode: VoiceAssistantMode, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set voice assistant mode to ${mode.name}")
        return execute(block, SetVoiceAssistantModeRequest(mode))
    }

    override fun startVoiceAssistantSession(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Start voice assistant session")
        return execute(block, StartVoiceAssistantSessionRequest)
    }

    override fun stopVoiceAssistantSession(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Stop voice assistant session")
        return execute(block, StopVoiceAssistantSessionRequest)
    }

    /**
     * The token is sent as its UTF-8 bytes, so its size on the wire is the byte count, which
     * exceeds the character count for non-ASCII text.
     */
    override fun setAVSRefreshToken(refreshToken: String, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set AVS refreshToken")
        val bytes = Preconditions.checkNotNull(refreshToken).toByteArray(Charsets.UTF_8)
        return execute(block, SetAvsRefreshTokenRequest(bytes))
    }

    override fun setAVSID(clientID: String, block: RequestParams.() -> Unit): Completable {
        // Unlike the refresh token, the client ID reaches the request as a String and is written
        // to the log in full.
        Timber.d(String.format(Locale.US, "Create request. Set AVS client ID: %s", Preconditions.checkNotNull(clientID)))
        return execute(block, SetAvsIdRequest(clientID))
    }


    override fun setAudioStreamData(streamToken: String, offset: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set AVS stream token")
        // Set carries both the token and the offset; the plain AudioStreamDataRequest object, used
        // by getAudioStreamData, comes back as TokenInfo.
        return execute(block, AudioStreamDataRequest.Set(streamToken, offset))
    }

    override fun setAVSLocale(localeId: AVSLocale, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set AVS Locale $localeId")
        return execute(block, SetAvsLocaleRequest(localeId))
    }

    override fun triggerVoiceCommand(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Trigger AVS voice command")
        return execute(block, TriggerVoiceCommandRequest)
    }


    override fun setVoiceCommandListen(enableMuteFlag: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set voice command listen. Enable mute: $enableMuteFlag")
        return execute(block, SetVoiceCommandListenRequest)
    }


    override fun logoutAVS(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Logout AVS")
        return execute(block, LogoutAvsRequest)
    }

    override fun setTriggerWordLanguage(language: WakeWordLanguage, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set AVS Trigger Word Language: $language")
        return execute(block, SetTriggerWordLanguageRequest(language))
    }

    override fun setFarFieldState(state: FarFiledStateFlags, block: RequestParams.() -> Unit): Completable {
        // Only the code field of the flags reaches the log; the request receives the whole flags
        // object.
        Timber.d("Create request. Set far field state to %8s", state.code)
        return execute(block, FarFieldStateRequest(state))
    }

    override fun setDeviceDiscoverable(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Start device discoverable")
        return execute(block, DeviceDiscoverableRequest)
    }

    /**
     * The returned Single emits an Int reply from the device rather than only acknowledging the
     * scan start.
     */
    override fun startWiFiScanning(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Start WiFi scanning")
        return execute(block, StartWiFiScanRequest)
    }

    override fun setWiFiRegion(region: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set WiFi Region")
        return execute(block, SetWiFiRegionRequest(region))
    }

    /**
     * index is forwarded to AssociatedInfoRequest without any range check here.
     */
    override fun getAssociatedInfo(index: Int, block: RequestParams.() -> Unit): Single<AssociationInfo> {
        Timber.d("Create request. Get WiFi associated info")
        return execute(block, AssociatedInfoRequest(index))
    }

    override fun setAuthentication(authenticationItem: WifiAuthenticationItem, value: String, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set Authentication")
        return execute(block, AuthenticationRequest(authenticationItem, value))
    }

    override fun associateWiFi(securityType: WifiSecurityType, SSID: String, block: RequestParams.() -> Unit): Completable {
        // The checks run synchronously when the method is called, so a bad SSID throws
        // IllegalArgumentException to the caller instead of producing a failing Completable.
        // Length counts UTF-16 chars: a 33-character SSID is rejected, while a 32-character one
        // passes even if its UTF-8 form is longer.
        Preconditions.checkNotNull(SSID).also {
            if (it.length > 32)
                throw IllegalArgumentException("SSID can't contain more then 32 characters")
        }
        Timber.d("Create request. Associate WiFi")
        return execute(block, AssociateWiFiRequest(securityType, SSID))
    }

    /**
     * Variant that also names the access point by channel and BSSID; it applies the same
     * 32-character SSID limit as the two-argument form.
     */
    override fun associateWiFi(securityType: WifiSecurityType,
                               SSID: String,
                               channel: Int,
                               BSSID: ByteArray,
                               block: RequestParams.() -> Unit): Completable {
        Preconditions.checkNotNull(SSID).also {
            if (it.length > 32)
                throw IllegalArgumentException("SSID can't contain more then 32 characters")
        }

        // The BSSID must be exactly 6 bytes; an array of 5 or 7 bytes throws
        // IllegalArgumentException at call time.
        Preconditions.checkNotNull(BSSID).also {
            if (it.size != 6)
                throw IllegalArgumentException("BSSID must be 6 byte array")
        }

        Timber.d("Create request. Associate WiFi")
        return execute(block, AssociateWiFiBssidRequest(securityType, SSID, channel, BSSID))
    }

    override fun forgetWifi(index: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Forget WiFi")
        return execute(block, ForgetWifiRequest(index))
    }

    /**
     * Overload that selects the network by index rather than by SSID and credentials, so no length
     * checks apply.
     */
    override fun associateWiFi(index: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Associate WiFi by index $index")
        return execute(block, ConnectWiFiByIndexRequest(index))
    }

    override fun initiateOTACheck(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. InitiateOTACheck")
        return execute(block, InitiateOtaCheckRequest)
    }

    override fun setOTAInstallMode(mode: OTAInstallMode, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set OTA install mode ${mode.name}")
        return execute(block, OTAInstallModeRequest(mode))
    }

    override fun installOTA(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Start OTA installation")
        return execute(block, InstallOtaRequest)
    }

    override fun setOTAServerHostname(host: String, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set OTA server host to $host")
        return execute(block, OTAServerHostnameRequest(host))
    }

    override fun disableOTA(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Disable OTA")
        return execute(block, DisableOTARequest)
    }

    /**
     * currentTime is an Int while scheduledTime is a Date; both go to AlertRequest unchanged along
     * with the type and ID.
     */
    override fun setAlert(currentTime: Int, type: AlertType, alertID: String, scheduledTime: Date, block: RequestParams.() -> Unit): Completable {
        Timber.d(String.format(Locale.US, "Create request. Set alert. Time: %d Type: %s ID: %s Time: %s", currentTime, type, alertID, scheduledTime))
        return execute(block, AlertRequest(currentTime, type, alertID, scheduledTime))
    }

    override fun deleteAlert(alertID: String, block: RequestParams.() -> Unit): Completable {
        // checkNotNull runs inside the log call, before the request is built; for Kotlin callers
        // the parameter type already excludes null.
        Timber.d(String.format(Locale.US, "Create request. Delete alert. ID: %s", Preconditions.checkNotNull(alertID)))
        return execute(block, DeleteAlertRequest(alertID))
    }

    override fun getAlertInfo(index: Int, block: RequestParams.() -> Unit): Single<AlertInfo> {
        Timber.d("Create request. Get alert info. Index: $index")
        return execute(block, AlertInfoRequest(index))
    }

    /**
     * Goes straight to the connection and skips executeRequest, so no feature check applies.
     */
    override fun disconnect(): Completable =
            connection.disconnect()

    override fun eraseClientId(block: RequestParams.() -> Unit): Completable {
        Timber.d("Erasing clientID ")
        return execute(block, EraseClientIdRequest)
    }

    override fun getLanguageCapability(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Get language capability")
        return execute(block, LanguageCapabilityRequest)
    }

    override fun setAutoSleepTime(time: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set Sleep Timer to $time")
        return execute(block, AutoSleepTimeRequest.Set(time))
    }

    override fun stopWifiScan(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. stop the WifiScan ")
        return execute(block, StopWiFiScanRequest)
    }

    /**
     * Each file call issues one independent request keyed by fileNumber. Any ordering the device
     * needs, such as opening before reading or writing, is left to the caller.
     */
    override fun fileOpen(fileNumber: Int, fileAccess: FileAccess, block: RequestParams.() -> Unit): Completable {
        Timber.d(String.format(Locale.US, "Create request. Open file: %d, access: %s", fileNumber, fileAccess))
        return execute(block, FileOpenRequest(fileNumber, fileAccess))
    }

    override fun fileRead(fileNumber: Int, bytesToRead: Int, block: RequestParams.() -> Unit): Single<FileReadData> {
        Timber.d(String.format(Locale.US, "Create request. Open file: %d, bytesToRead: %d", fileNumber, bytesToRead))
        return execute(block, FileReadRequest(fileNumber, bytesToRead))
    }

    /**
     * bytesToWrite and fileData are passed separately and are not compared with each other here.
     */
    override fun fileWrite(fileNumber: Int, bytesToWrite: Int, fileData: ByteArray, block: RequestParams.() -> Unit): Completable {
        Timber.d(String.format(Locale.US, "Create request. Write file: %d, bytesToWrite: %d", fileNumber, bytesToWrite))
        return execute(block, FileWriteRequest(fileNumber, bytesToWrite, fileData))
    }

    override fun fileClose(fileNumber: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d(String.format(Locale.US, "Create request. Close file: %d", fileNumber))
        return execute(block, FileCloseRequest(fileNumber))
    }

    override fun fileErase(fileNumber: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d(String.format(Locale.US, "Create request. Erase file: %d", fileNumber))
        return execute(block, FileEraseRequest(fileNumber))
    }

    override fun fileSize(fileNumber: Int, block: RequestParams.() -> Unit): Single<FileSizeData> {
        Timber.d(String.format(Locale.US, "Create request. Sile of file: %d", fileNumber))
        return execute(block, FileSizeRequest(fileNumber))
    }

    override fun startBroadcast(channelPos: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d(" create Request startBroadcast, channelPos is $channelPos")
        return execute(block, StartBroadcastRequest(channelPos))
    }

    override fun stopBroadcast(block: RequestParams.() -> Unit): Completable {
        Timber.d(" create Request stop Broadcast")
        return execute(block, StopBroadcastRequest)
    }

    /**
     * The mode enum is handed to AudioModeRequest as it is.
     */
    override fun setAudioMode(audioMode: AudioMode.Mode, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set Audio mode: $audioMode")
        return execute(block, AudioModeRequest(audioMode))
    }


    override fun setStereoBalance(weight: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d(" create Request setStereoBalance, weight is $weight")
        return execute(block, SetStereoBalanceRequest(weight))
    }

    override fun resetVolume(block: RequestParams.() -> Unit): Completable {
        Timber.d(" create Request reset volume ")
        return execute(block, ResetVolumeRequest)
    }

    /**
     * SSID and security key are turned into UTF-8 bytes up front and passed next to the original
     * info. Only their byte lengths reach the log.
     */
    override fun startReceiver(info: BroadcasterInfo, channelPosition: Int, block: RequestParams.() -> Unit): Completable {
        val ssid = info.ssid.toByteArray(Charsets.UTF_8)
        val securityKey = info.securityKey.toByteArray(Charsets.UTF_8)
        Timber.d(" create Request start Receiver, channelPos is $channelPosition"
                + " ssid length: ${ssid.size} securitykey length: ${securityKey.size}")
        return execute(block, StartReceiverRequest(channelPosition, info, ssid, securityKey))
    }

    override fun stopReceiver(block: RequestParams.() -> Unit): Completable {
        Timber.d(" create Request stop receiver")
        return execute(block, StopReceiverRequest)
    }

    override fun setLEDState(state: LEDState, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set Magic Button LDE state")
        return execute(block, LEDStateRequest(state))
    }

    /**
     * The return type is inferred from GetANCStatusRequest through the get overload of execute.
     */
    override fun getANCStatus(block: RequestParams.() -> Unit) =
            execute(block, GetANCStatusRequest)

    override fun setANCStatus(on: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set ANC to $on")
        return execute(block, SetAncStatusRequest(on))
    }

    override fun getLog(block: RequestParams.() -> Unit): Single<ByteArray> = execute(block, LogRequest)

    override fun getMicMuteStatus(block: RequestParams.() -> Unit): Single<Boolean> = execute(block, MicMuteStatusRequest)

    /**
     * MicMuteStatusRequest serves both directions: the object itself is the get block and its Set
     * carries the new value. The same pairing is used for side tone, do-not-disturb, outdoor mode,
     * BLE state, block party state and auto sleep time.
     */
    override fun setMicMuteStatus(on: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set mic mute to $on")
        return execute(block, MicMuteStatusRequest.Set(on))
    }

    override fun getSideToneLevel(block: RequestParams.() -> Unit): Single<Int> = execute(block, SideToneLevelRequest)

    override fun setSideToneLevel(level: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set side tone to $level")
        return execute(block, SideToneLevelRequest.Set(level))
    }

    override fun getVoiceNotificationStatus(block: RequestParams.() -> Unit): Single<Boolean> = execute(block, VoiceNotificationStatusRequest)

    override fun setVoiceNotificationStatus(on: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set voice notification status to $on")
        return execute(block, SetVoiceNotificationStatusRequest(on))
    }

    override fun getDoNotDisturbMode(block: RequestParams.() -> Unit): Single<Boolean> = execute(block, DoNotDisturbModeRequest)

    override fun setDoNotDisturbMode(on: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set don't disturb mode to $on")
        return execute(block, DoNotDisturbModeRequest.Set(on))
    }

    /**
     * The reply type is nullable. The non-null assertion inside map turns a null reply into a
     * NullPointerException, which RxJava delivers as an error of the Single instead of a null
     * emission.
     */
    override fun getConnectedDeviceNum(block: RequestParams.() -> Unit): Single<Int> = execute(block, GetConnectedDeviceNumRequest).map { it!! }

    /**
     * Same null-to-error conversion as getConnectedDeviceNum; index is forwarded unchecked.
     */
    override fun getConnectedDeviceInfo(index: Int, block: RequestParams.() -> Unit): Single<ConnectedDeviceInfo> = execute(block, GetConnectedDeviceInfoRequest(index)).map { it!! }

    /**
     * Reads a name for the given MAC and fails the Single if the reply is null.
     */
    override fun getConnectedDeviceName(mac: MAC, block: RequestParams.() -> Unit): Single<String> = execute(block, GetConnectedDeviceNameRequest(mac)).map { it!! }

    override fun getDeviceConnectStatus(mac: MAC, block: RequestParams.() -> Unit): Single<Boolean> = execute(block, DeviceConnectStatusRequest(mac))

    override fun getAudioActiveDevice(block: RequestParams.() -> Unit): Single<MAC> = execute(block, AudioActiveDeviceRequest)

    override fun connectDongle(block: RequestParams.() -> Unit): Completable = execute(block, ConnectDongleRequest)

    override fun startOTA(block: RequestParams.() -> Unit): Completable = execute(block, StartOTARequest)

    /**
     * Packs three single-byte fields followed by the header bytes, then computes a CRC16 over the
     * packed payload and sends both. toByte keeps only the low 8 bits, so totalHeaderSize,
     * hdOffset and hdLength must each fit in a byte: 300 would be sent as 44.
     */
    override fun sendFileHeader(totalHeaderSize: Int, hdOffset: Int, hdLength: Int, hdData: ByteArray, block: RequestParams.() -> Unit): Single<FileHeaderInfo> {
        val payload = CPPDataPacker()
                .add(totalHeaderSize.toByte())
                .add(hdOffset.toByte())
                .add(hdLength.toByte())
                .add(hdData)
                .build()

        // The CRC spans the payload from index 0 to its end, so it covers the three leading size
        // fields as well as hdData.
        val crc = CRC16MCRF4XX(payload, 0, payload.size)

        return execute(block, SendFileHeaderRequest(payload, crc))
    }

    /**
     * Packs a one-byte sequence number, the offset through CPPDataPacker's Int overload, a 16-bit
     * length and the image bytes. toShort keeps the low 16 bits, so a length of 70000 would be
     * sent as 4464. A sequence number of 256 would be sent as 0.
     */
    override fun downloadImageData(sequenceNum: Int,
                                   imageOffset: Int,
                                   length: Int,
                                   imageData: ByteArray,
                                   block: RequestParams.() -> Unit): Single<Int> {
        val payload = CPPDataPacker()
                .add(sequenceNum.toByte())
                .add(imageOffset)
                .add(length.toShort())
                .add(imageData)
                .build()
        // Computed after build, so it matches exactly the bytes handed to
        // DownloadImageDataRequest.
        val crc = CRC16MCRF4XX(payload, 0, payload.size)

        return execute(block, DownloadImageDataRequest(payload, crc))
    }

    /**
     * Emits an Int reply rather than a bare acknowledgement, like downloadImageData.
     */
    override fun sendEOF(block: RequestParams.() -> Unit): Single<Int> = execute(block, SendEofRequest)

    override fun abortOTA(block: RequestParams.() -> Unit): Completable = execute(block, AbortOTARequest)

    /**
     * balanceValue is a signed Byte; the log widens it to Int, so a byte of -10 logs as -10 rather
     * than 246.
     */
    override fun setTWSBalance(balanceValue: Byte, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set stereo balance to ${balanceValue.toInt()}")
        return execute(block, SetTWSBalanceRequest(balanceValue))
    }

    override fun getTWSBalance(block: RequestParams.() -> Unit): Single<Byte> = execute(block, TWSBalanceRequest)

    /**
     * acceptAnyRequest is forwarded as given; isXUPPromiscuousModelOn reads the flag back as a
     * Boolean.
     */
    override fun setXUPPromiscuousModel(acceptAnyRequest: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set XUP promiscuous model to $acceptAnyRequest")
        return execute(block, SetXUPPromiscuousModelRequest(acceptAnyRequest))
    }

    override fun isXUPPromiscuousModelOn(block: RequestParams.() -> Unit): Single<Boolean> {
        Timber.d("Get XUP promiscuous model request")
        return execute(block, XupPromiscuousModeRequest)
    }

    override fun getBlockPartyConnectedDeviceName(mac: MAC, block: RequestParams.() -> Unit): Single<String> = execute(block, ConnectedDeviceNameRequest(mac))

    override fun getSmartEQState(block: RequestParams.() -> Unit): Single<SmartEQInfo> {
        Timber.d("Get Smart EQ state request")
        return execute(block, SmartEQStateRequest)
    }

    override fun setOutdoorMode(outDoormode: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("set outdoor mode $outDoormode")
        return execute(block, OutdoorModeRequest.Set(outDoormode))
    }

    override fun getOutdoorMode(block: RequestParams.() -> Unit): Single<Boolean> {
        Timber.d("Get OutdoorMode")
        return execute(block, OutdoorModeRequest)
    }

    /**
     * Builds the set request itself instead of using execute, so it can attach
     * SmartEQStateCacheUpdate(enabled) as the cache update rule before running it.
     * Completable.defer rebuilds the request and its rule on every subscription.
     */
    override fun setSmartEQState(enabled: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set Smart EQ state to $enabled")
        return Completable.defer {
            val request = set(buildDefaultParams(), SmartEQStateRequest.Set(enabled))
            // Assigned before executeRequest, which is where the request is handed to the
            // resolver.
            request.cacheUpdateRule = SmartEQStateCacheUpdate(enabled)
            // Resolves to the private Request<Unit> overload, which runs the feature check and
            // drops the Unit value to give a Completable.
            executeRequest(request)
        }
    }

    /**
     * Return type inferred from the request, as with the other expression-bodied getters that
     * declare none.
     */
    override fun getAvailableSources(block: RequestParams.() -> Unit) = execute(block, AvailableSourcesRequest)

    override fun getActiveSource(block: RequestParams.() -> Unit) = execute(block, ActiveSourceRequest)

    override fun setActiveSource(source: ChannelSource, block: RequestParams.() -> Unit): Completable = execute(block, SetActiveSourceRequest(source))

    override fun getCurrentSource(block: RequestParams.() -> Unit): Single<ChannelSource> = execute(block, GetCurrentSourceRequest)

    override fun getWaspInfo(block: RequestParams.() -> Unit) = execute(block, WaspInfoRequest)

    override fun getWaspState(block: RequestParams.() -> Unit) = execute(block, WaspStateRequest)

    override fun enterWaspGroup(method: WASPGroupMethod, groupID: Int, block: RequestParams.() -> Unit): Completable = execute(block, EnterWaspGroupRequest(method, groupID))

    override fun leaveWaspGroup(target: MAC, block: RequestParams.() -> Unit): Completable = execute(block, LeaveWaspGroupRequest(target))

    override fun getWaspGroupOptions(block: RequestParams.() -> Unit) = execute(block, WaspGroupOptionsRequest)

    /**
     * All four group options travel in one request; this method offers no way to change one of
     * them alone.
     */
    override fun setWaspGroupOptions(enableSmartPower: Boolean, enableSticky: Boolean, enablePromiscuous: Boolean, audioSwitch: WASPAudioSwitch, block: RequestParams.() -> Unit): Completable = execute(block, SetWaspGroupOptionsRequest(enableSmartPower, enableSticky, enablePromiscuous, audioSwitch))

    override fun getWaspAudioMode(block: RequestParams.() -> Unit) = execute(block, WaspAudioModeRequest)

    override fun setWaspAudioMode(mode: WASPGroupAudioMode, channel: WASPAudioChannel, balance: Int, block: RequestParams.() -> Unit): Completable = execute(block, SetWaspAudioModeRequest(mode, channel, balance))

    override fun restWaspVolume(block: RequestParams.() -> Unit): Completable = execute(block, ResetWaspVolumeOffsetRequest)

    override fun audioSourceWaspRoleResponse(isGranted: Boolean, peerMac: MAC, block: RequestParams.() -> Unit): Completable = execute(block, AudioSourceWaspRoleResponseRequest(isGranted, peerMac))

    override fun getWaspWifiSettings(block: RequestParams.() -> Unit) = execute(block, WaspWifiSettingsRequest)

    /**
     * channel, latency, quality and repeat are forwarded together with no range checks here.
     */
    override fun setWaspWifiSettings(channel: Int, latency: Int, quality: WASPAudioQuality, repeat: Int, block: RequestParams.() -> Unit): Completable = execute(block, SetWaspWifiSettingsRequest(channel, latency, quality, repeat))

    // endregion

    override fun getVoiceAssistantMode(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get voice assistant")
        return execute(block, VoiceAssistantModeRequest)
    }

    override fun getAvsRefreshToken(block: RequestParams.() -> Unit): Single<String> {
        Timber.d("Create request. Get AVS token")
        return execute(block, AvsRefreshTokenRequest)
    }

    override fun getAVSid(block: RequestParams.() -> Unit): Single<String> {
        Timber.d("Create request. Get AVS ID")
        return execute(block, GetAVSIdRequest)
    }

    override fun getAudioStreamData(block: RequestParams.() -> Unit): Single<TokenInfo> {
        Timber.d("Create request. Get AVS audio stream token")
        return execute(block, AudioStreamDataRequest)
    }

    override fun getAVSLocale(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get AVS Locale")
        return execute(block, GetAVSLocaleRequest)
    }

    override fun getAVSClientState(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get AVS client state")
        return execute(block, GetAVSClientStateRequest)
    }

    override fun getTriggerWordLanguage(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get AVS Trigger Word Language")
        return execute(block, TriggerWordLanguageRequest)
    }

    override fun getFarFieldState(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get far field state")
        return execute(block, FarFieldStateBlock)
    }

    override fun getBTState(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get device bluetooth state")
        return execute(block, BtStateRequest)
    }

    // region OTA & Stretto
    override fun upgradeCommand(connect: Boolean, blockSize: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Stretto: Upgrade Command")
        // connect and blockSize are forwarded as given. Stretto messages go through the same
        // feature check in executeRequest as every other CPP request.
        return execute(block, UpgradeCommandRequest(connect, blockSize))
    }


    override fun upgradeData(command: StrettoCommand, length: Int, commandData: ByteArray, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Stretto: Upgrade Data")
        // length is passed separately from commandData and is not checked against its size here.
        return execute(block, UpgradeDataRequest(command, length, commandData))
    }

    // endregion

    // region WiFi

    override fun getWiFiRegion(block: RequestParams.() -> Unit): Single<WiFiRegionInfo> {
        Timber.d("Create request. Get WiFi Region")
        return execute(block, WiFiRegionRequest)
    }

    override fun getAssociatedCount(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get WiFi associated count")
        // A null count fails the Single with NullPointerException, following the same pattern as
        // the connected-device getters.
        return execute(block, AssociatedCountRequest).map { it!! }
    }

    /**
     * Same null-to-error conversion; this one logs nothing before sending.
     */
    override fun getConnectionStatus(block: RequestParams.() -> Unit): Single<ConnectionStatus> =
            execute(block, GetConnectionStatusRequest).map { it!! }

    override fun getConnectionInfo(block: RequestParams.() -> Unit): Single<ConnectionInfo> {
        Timber.d("Create request. Get connection status")
        return execute(block, GetConnectionInfoRequest).map { it!! }
    }

    override fun getCurrentIP(block: RequestParams.() -> Unit): Single<IPInfo> {
        Timber.d("Create request. Get IP")
        return execute(block, GetCurrentIPRequest)
    }

    /**
     * Returns the address as a MAC value parsed by the request, not as raw bytes.
     */
    override fun getMAC(block: RequestParams.() -> Unit): Single<MAC> {
        Timber.d("Create request. Get MAC")
        return execute(block, MacRequest)
    }

    override fun getPhoneBluetoothAddress(block: RequestParams.() -> Unit): Single<MAC> {
        Timber.d("Create request. Get AP MAC")
        return execute(block, PhoneBluetoothAddressRequest)
    }

    // endregion

    // region OTA
    override fun getOTAInfo(block: RequestParams.() -> Unit): Single<OTAInfo> {
        Timber.d("Create request. Get OTA info")
        return execute(block, OtaInfoRequest)
    }

    override fun otaInstallMode(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get OTA install mode")
        return execute(block, GetOtaInstallModeRequest)
    }

    // endregion

    // region Alert

    override fun alertCount(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get alert count")
        return execute(block, AlertCountRequest)
    }

    // endregion

    override fun setLanguage(language: Language, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create Request Set language : $language")
        return execute(block, LanguageRequest(language))
    }

    override fun getLanguage(block: RequestParams.() -> Unit): Single<Language> {
        Timber.d("Create request. Get language")
        return execute(block, LanguageGetRequest)
    }

    override fun setEnableSounds(enable: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set earcon to $enable")
        return execute(block, EnableSoundsRequest(enable))
    }

    override fun getEnableSounds(block: RequestParams.() -> Unit): Single<Boolean> {
        Timber.d("Get earcon")
        return execute(block, GetEnableSoundsBlock)
    }

    override fun emitSound(sound: SoundProfile, block: RequestParams.() -> Unit): Completable {
        Timber.d("Play earcon")
        return execute(block, EmitSoundRequest(sound))
    }

    /**
     * Emits the whole list from one request; there is no paging here, unlike the feature list.
     */
    override fun getSupportedLanguages(block: RequestParams.() -> Unit): Single<List<Language>> {
        Timber.d("Get supported languages")
        return execute(block, SupportedLanguagesRequest)
    }

    /**
     * AutoSleepTimeRequest is the get block; setAutoSleepTime passes its Set with the new time.
     */
    override fun getAutoSleepTime(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. SGet Sleep Timer")
        return execute(block, AutoSleepTimeRequest)
    }

    override fun getBroadcasterInfo(block: RequestParams.() -> Unit): Single<BroadcasterInfo> {
        Timber.d("Create request. Get Broadcaster Info")
        return execute(block, GetBroadcasterInfoRequest)
    }

    override fun getBroadcasterStatus(block: RequestParams.() -> Unit): Single<BroadcasterStatus> {
        Timber.d("Create request. Get Broadcaster Status")
        return execute(block, GetBroadcasterStatusRequest)
    }

    override fun getReceiverStatus(block: RequestParams.() -> Unit): Single<ReceiverStatus> {
        Timber.d("Create request. Get Receiver Status")
        return execute(block, ReceiverStatusRequest)
    }

    // region Features
    override fun isFeatureSupported(featureID: Int): Boolean =
            featureMapper.isFeatureSupported(featureID)

    /**
     * discoverFeatures also calls this for the feature-set entry.
     */
    override fun getFeature(featureId: Int, block: RequestParams.() -> Unit): Single<FeatureInfo> {
        Timber.d("Create request. Get features")
        return execute(block, FeatureBlock(featureId))
    }

    /**
     * Rebuilds the feature table in four steps. It clears the mapper, fetches and records the
     * feature-set entry, asks for the feature count, then pages through the full list. Each listed
     * feature is recorded under its position in that list. The Single emits the same mapper that
     * executeRequest reads.
     */
    override fun discoverFeatures(block: RequestParams.() -> Unit): Single<IFeatureMapper> {
        Timber.d("Discover features")

        // Runs at call time, before any request, so the mapper is reset even if the returned
        // Single is never subscribed.
        featureMapper.invalidate()

        // Fetches the feature-set feature first and records it under the index the device returned
        // for it.
        return getFeature(Features.FeatureSet.id, block)
                .flatMap { feature ->
                    featureMapper.addFeatureMapping(FeatureInfo(Features.FeatureSet.id, feature.type, feature.version), feature.index)
                    // Requested only after the feature-set mapping is in place, so this request is
                    // checked by executeRequest against the fresh entry.
                    getFeatureCount()
                }
                .flatMap { count -> fetchFeaturesList(0, count) }
                .map { features ->
                    features.forEachIndexed { index, featureInfo ->
                        featureMapper.addFeatureMapping(featureInfo, index)
                    }

                    // Every fetched feature has been recorded under its list position by now;
                    // position 0 is the first entry the device listed.
                    Timber.d("Update features mapper. Features: $featureMapper")

                    // Emits the shared mapper instance itself, so later changes to it are visible
                    // to whoever holds the result.
                    featureMapper
                }
    }

    /**
     * Collects totalCount features by calling getFeatures from startIndex and recursing until
     * enough have arrived. The device decides how many entries each page holds, so page sizes may
     * differ.
     */
    internal fun fetchFeaturesList(startIndex: Int, totalCount: Int): Single<List<FeatureInfo>> {
        val features = mutableListOf<FeatureInfo>()

        Timber.d("Fetch Features List of $totalCount items start from $startIndex")

        return getFeatures(startIndex)
                .flatMap {
                    // Each recursion level has its own list, so this page is stored before the
                    // remaining pages are appended after it.
                    features += it

                    // Stops once the pages reach totalCount. The >= also ends the walk when a page
                    // overshoots: start 8 with a page of 3 and a total of 10 stops here.
                    if (startIndex + it.size >= totalCount) {
                        Single.just(features)
                    } else {
                        // Continues from the next unread index and keeps the order. For a total of
                        // 10 and pages of 4, 4 and 2, the requests start at 0, 4 and 8, and the
                        // lists join in that order.
                        fetchFeaturesList(startIndex + it.size, totalCount)
                                .map { rest -> features + rest }
                    }
                }
    }

    /**
     * startIndex says where the page begins; the page length is whatever the reply contains.
     */
    override fun getFeatures(startIndex: Int, block: RequestParams.() -> Unit): Single<List<FeatureInfo>> {
        Timber.d("Create request. Get the features list")
        return execute(block, FeaturesBlock(startIndex))
    }

    override fun getFeatureCount(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get features count")
        return execute(block, FeatureCountBlock)
    }

    // endregion

    // region Presets, EQ and Audio settings
    override fun getEQSetting(block: RequestParams.() -> Unit): Single<EQSetting> = getEQ()
            .flatMap { EQSettingMapper(it) }

    /**
     * Wraps setting and profile into one EQInfo, so both go out in a single set-EQ request.
     */
    override fun setEQSetting(eqSetting: EQSetting, eqProfile: EQProfile, block: RequestParams.() -> Unit): Completable =
            setEQ(EQInfo(eqSetting, eqProfile), block)

    /**
     * Same read as getEQSetting, with CustomEQProfileMapper extracting the profile instead.
     */
    override fun getCustomEQ(block: RequestParams.() -> Unit): Single<EQProfile> = getEQ()
            .flatMap { CustomEQProfileMapper(it) }

    /**
     * Always sends EQSetting.CUSTOM with a new EQProfile copied field by field from value: bass,
     * midBass, mid, midTreble and treble.
     */
    override fun setCustomEQ(value: EQProfile, block: RequestParams.() -> Unit): Completable =
            setEQ(EQInfo(EQSetting.CUSTOM, EQProfile(value.bass, value.midBass, value.mid, value.midTreble, value.treble)), block)

    override fun getEQModes(block: RequestParams.() -> Unit): Single<List<EQSetting>> =
            execute(block, GetEQModesRequest)
    // endregion

    // region Protocol and Features

    override fun getProtocolVersion(block: RequestParams.() -> Unit): Single<ProtocolInfo> =
            execute(block, ProtocolVersionRequest)

    // endregion

    // region Device Information

    override fun getHardwareInfo(block: RequestParams.() -> Unit): Single<HardwareInfo> {
        Timber.d("Create request. Get hardware info")
        return execute(block, HardwareInfoBlock)
    }

    override fun getFirmwareVersion(block: RequestParams.() -> Unit): Single<String> {
        Timber.d("Create request. Get firmware version")
        return execute(block, FirmwareVersionBlock)
    }

    override fun getSerialNumber(block: RequestParams.() -> Unit): Single<String> {
        Timber.d("Create request. Get serial number")
        return execute(block, SerialNumberRequest)
    }
    // endregion

    override fun getName(block: RequestParams.() -> Unit): Single<String> {
        Timber.d("Create request. Get name")
        return execute(block, NameRequest)
    }

    override fun getDefaultName(block: RequestParams.() -> Unit): Single<String> {
        Timber.d("Create request. Get default name")
        return execute(block, GetDefaultNameRequest)
    }

    override fun getMaxNameLength(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get max name length")
        return execute(block, MaxNameLengthRequest)
    }

    // region Settings
    override fun getBatteryInfo(block: RequestParams.() -> Unit): Single<BatteryInfo> {
        Timber.d("Create request. Get battery ")
        return execute(block, BatteryInfoRequest)
    }

    /**
     * BleStateRequest.Set carries the new flag; getBLEState passes the plain BleStateRequest
     * object.
     */
    override fun setBLEState(enable: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set ble remote on $enable")
        return execute(block, BleStateRequest.Set(enable))
    }

    override fun getBLEState(block: RequestParams.() -> Unit): Single<Boolean> {
        Timber.d("Create request. Get Ble power on")
        return execute(block, BleStateRequest)
    }

    /**
     * silent is forwarded to PowerOffRequest; the request goes through the normal feature check.
     */
    override fun powerOff(silent: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Power off")
        return execute(block, PowerOffRequest(silent))
    }

    /**
     * Sends no CPP request. It works only when the connection is a BLEConnection or a
     * WrapperConnection wrapping one. Any other connection gets a Completable that fails with
     * CenturionException. The when runs at call time, since it is not deferred.
     */
    override fun powerOn(mac: MAC, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Power on")

        return when (connection) {
            is BLEConnection -> connection.powerOnCPPDevice()
            is WrapperConnection -> (connection.connection as? BLEConnection)?.powerOnCPPDevice()
                    ?: Completable.error(CenturionException("Available online via BLE connection"))
            else -> Completable.error(CenturionException("Available online via BLE connection"))
        }
    }

    /**
     * Same connection dispatch and error as powerOn, calling triggerConnectionCPPDevice on the BLE
     * link.
     */
    override fun triggerBTConnection(mac: MAC, force: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Trigger BT connection")

        return when (connection) {
            is BLEConnection -> connection.triggerConnectionCPPDevice()
            is WrapperConnection -> (connection.connection as? BLEConnection)?.triggerConnectionCPPDevice()
                    ?: Completable.error(CenturionException("Available online via BLE connection"))
            else -> Completable.error(CenturionException("Available online via BLE connection"))
        }
    }

    override fun getPowerState(block: RequestParams.() -> Unit): Single<Boolean> {
        Timber.d("Create request. Get power state ")
        return execute(block, PowerStateRequest)
    }

    override fun getVolume(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get volume level ")
        return execute(block, VolumeRequest)
    }

    override fun getEQ(block: RequestParams.() -> Unit): Single<EQInfo> {
        Timber.d("Create request. Get eq")
        return execute(block, GetEQRequest)
    }

    override fun setEQ(eqInfo: EQInfo, block: RequestParams.() -> Unit): Completable {
        // The log shows only the EQ mode name, not the profile values.
        Timber.d("Create request. Set eq ${eqInfo.mode.name}")
        return execute(block, SetEQRequest(eqInfo))
    }

    override fun sendAVRCPCommand(command: AVRCPCommand, address: MAC, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Send AVRCP command")
        return execute(block, SendAvrcpCommandRequest(command, address))
    }

    /**
     * Returns a Completable, so no metadata is emitted by this method; getPlaybackState, by
     * contrast, emits PlaybackInfo.
     */
    override fun getPlaybackMetadata(type: PlaybackMetadataType, address: MAC, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Get playback metadata")
        return execute(block, PlaybackMetadataRequest(type, address))
    }

    /**
     * enablePlaybackNotification is sent along with the state request.
     */
    override fun getPlaybackState(enablePlaybackNotification: Boolean, block: RequestParams.() -> Unit): Single<PlaybackInfo> {
        Timber.d("Create request. Get playback state")
        return execute(block, PlaybackStateRequest(enablePlaybackNotification))
    }
    // endregion

    // region Alarm
    override fun getAlarmState(block: RequestParams.() -> Unit): Single<AlarmState> {
        Timber.d("Create request. Set alarm state")
        return execute(block, AlarmStateRequest)
    }

    override fun getAlarmInfo(block: RequestParams.() -> Unit): Single<AlarmInfo> {
        Timber.d("Create request. Set alarm info")
        return execute(block, AlarmInfoRequest)
    }

    /**
     * time is a Long handed unchanged to AlarmTimeRequest.
     */
    override fun setAlarmTime(time: Long, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set alarm time")
        return execute(block, AlarmTimeRequest(time))
    }

    /**
     * The snooze length in minutes and the button mask go in one request.
     */
    override fun setAlarmSnooze(minutes: Int, snoozeButtonMask: AlarmSnoozeButton, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set alarm snooze")
        return execute(block, AlarmSnoozeRequest(minutes, snoozeButtonMask))
    }

    override fun setAlarmRepeat(on: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set alarm repeat")
        return execute(block, AlarmRepeatRequest(on))
    }

    override fun setAlarmNoStreamTimeout(timeout: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set alarm no stream timeout")
        return execute(block, AlarmNoStreamTimeoutRequest(timeout))
    }

    override fun setAlarmVolume(volume: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set alarm volume")
        return execute(block, AlarmVolumeRequest(volume))
    }

    /**
     * continuePlayback is forwarded unchanged, as in stopAlarm.
     */
    override fun clearAlarm(continuePlayback: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Clear alarm")
        return execute(block, ClearAlarmRequest(continuePlayback))
    }

    override fun snoozeAlarm(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Snooze alarm")
        return execute(block, SnoozeAlarmRequest)
    }

    override fun stopAlarm(continuePlayback: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Stop alarm")
        return execute(block, StopAlarmRequest(continuePlayback))
    }

    override fun acknowledgeAlarm(sendPlayCommand: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Acknowledge alarm")
        return execute(block, AcknowledgeAlarmRequest(sendPlayCommand))
    }

    // endregion

    // region Broadcast

    override fun setBroadcastMode(state: BroadcastState, audioOptions: BroadcastAudioOptions, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set broadcast mode")
        // State and audio options are sent together; getBroadcastMode emits them back as one
        // BroadcastConfiguration.
        return execute(block, BroadcastModeRequest(state, audioOptions))
    }

    override fun getBroadcastMode(block: RequestParams.() -> Unit): Single<BroadcastConfiguration> {
        Timber.d("Create request. Get broadcast mode")
        return execute(block, GetBroadcastModeRequest)
    }

    /**
     * mode sets the BroadcastAudioMode this receiver is added with.
     */
    override fun addReceiverToBroadcast(receiverAddress: MAC, mode: BroadcastAudioMode, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Add device from XUP $receiverAddress")
        return execute(block, AddReceiverToBroadcastRequest(receiverAddress, mode))
    }

    override fun removeReceiverFromBroadcast(receiverAddress: MAC, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Remove device from XUP $receiverAddress")
        return execute(block, RemoveReceiverFromBroadcastRequest(receiverAddress))
    }

    /**
     * Returns a Completable, so no attributes are emitted by this method itself.
     */
    override fun getReceiverVariableAttributes(receiverAddress: MAC, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Get Receiver Variable Attributes device from $receiverAddress")
        return execute(block, ReceiverVariableAttributesRequest(receiverAddress))
    }

    /**
     * Same shape as the variable-attributes call: only completion or failure is reported here.
     */
    override fun getReceiverFixedAttributes(receiverAddress: MAC, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Get Receiver Fixed Attributes device from $receiverAddress")
        return execute(block, ReceiverFixedAttributesRequest(receiverAddress))
    }

    override fun setStickyTWSOrPartyUpFlag(on: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set sticky")
        return execute(block, SetStickyTWSOrPartyUpFlagRequest(on))
    }


    override fun getStickyTWSOrPartyUpFlag(block: RequestParams.() -> Unit): Single<Boolean> {
        Timber.d("Create request. Get sticky")
        return execute(block, StickyTWSOrPartyUpFlagRequest)
    }

    override fun getBlockPartyState(block: RequestParams.() -> Unit): Single<BlockPartyState> {
        Timber.d("Create request. Get block party state")
        return execute(block, BlockPartyStateRequest)
    }

    override fun setBlockPartyState(on: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set block party state")
        // BlockPartyStateRequest.Set carries the new flag; the plain object is used by
        // getBlockPartyState.
        return execute(block, BlockPartyStateRequest.Set(on))
    }


    override fun getBlockPartyInfo(block: RequestParams.() -> Unit): Single<BlockPartyInfo> {
        Timber.d("Create request. Get block party info")
        return execute(block, BlockPartyInfoRequest)
    }

    override fun kickMemberFromBlockParty(address: MAC, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Kick member($address) from block party")
        return execute(block, KickMemberFromBlockPartyRequest(address))
    }


    override fun setReceiverIdentificationSignal(destinationType: IndentificationSignalDestinationType, receiverAddress: MAC, indication: IndentificationSignal, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set the state of a receiver identification signal")
        return execute(block, ReceiverIdentificationSignalRequest(destinationType, receiverAddress, indication))
    }

    /**
     * packetId and packageData go in one request; the payload size is not checked here.
     */
    override fun sendDataOverBroadcast(packetId: Int, packageData: ByteArray, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Send packageData over broadcast")
        return execute(block, SendDataOverBroadcastRequest(packetId, packageData))
    }

    override fun syncBroadcastVolume(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Sync Broadcast Volume")
        return execute(block, SyncBroadcastVolumeRequest)
    }

    // endregion

    // region Request execution

    // Rejects CPP messages whose function is unknown or newer than the feature version reported by the device
    override fun <T> executeRequest(request: Request<T>): Single<T> =
            Single.defer<T> {
                // Runs inside defer, so the check reads featureMapper at subscription time.
                // Messages that are not CPPMessage skip the check and go straight to the resolver.
                val message = request.message as? CPPMessage
                if (message != null) {
                    // Maps the message's feature to an ID through the device mapper. The ID is
                    // then used for both the static feature definition and the device-reported
                    // info.
                    val featureID = featureMapper.getFeatureID(message.feature)
                    val feature: Feature? = Features.getFeature(featureID)
                    val featureInfo = featureMapper.getFeature(featureID)
                    // Both are needed: the definition lists the functions, and the device info
                    // supplies the version to compare against.
                    if (feature != null && featureInfo != null) {
                        val function = feature.functions.find { it.id == message.functionId }
                        // A function with minSupportedVersion 3 passes when the device reports
                        // version 3 or 4, and fails with UnsupportedCommandException at version 2.
                        // A function ID the definition does not list fails the same way.
                        if (function != null && function.minSupportedVersion <= featureInfo.version) {
                            resolver.executeCommand(request)
                        } else {
                            Single.error<T>(UnsupportedCommandException("Function ${message.functionId} on feature ${feature.name} unsupported"))
                        }
                    } else {
                        // With the definition or the device info missing, the error shows the
                        // feature ID in hex instead of a name.
                        Single.error<T>(UnsupportedCommandException("Function ${message.functionId} on feature ${featureID.toHex()} unsupported"))
                    }
                } else {
                    resolver.executeCommand(request)
                }
            }

    /**
     * Used by setSmartEQState. Every subscription defers to the generic executeRequest afresh and
     * drops its Unit value.
     */
    private fun executeRequest(request: Request<Unit>): Completable =
            Single.defer { executeRequest<Unit>(request) }.ignoreElement()

    /**
     * Get path. At subscription it builds a request from fresh default params and the request
     * block, then lets paramEditor change the params before execution. The caller's edits
     * therefore override the defaults.
     */
    private fun <T> execute(paramEditor: RequestParams.() -> Unit, block: CPPGetRequestDSL<T>.() -> Unit): Single<T> =
            Single.defer<T> {
                val request = get(buildDefaultParams(), block)
                // Must run after get, since it edits the params of the request that was just
                // built.
                paramEditor(request.params)
                executeRequest(request)
            }

    /**
     * Set path: same order as the get path, but yields a Completable. Kotlin picks this overload
     * when the block's receiver is CPPSetRequestDSL.
     */
    private fun execute(paramEditor: RequestParams.() -> Unit, block: CPPSetRequestDSL.() -> Unit): Completable =
            Completable.defer {
                val request = set(buildDefaultParams(), block)
                paramEditor(request.params)
                // Resolves to the private Request<Unit> overload, which applies the feature check
                // and turns the result into a Completable.
                executeRequest(request)
            }

    // endregion
}
