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

class CPPDevice(
        override val connection: IConnection,
        override val conductor: IConductor,
        override val resolver: IRequestResolver
) : ICPPDevice {

    // region Variables

    override val featureMapper: IFeatureMapper = CenturionFeatureMapper()

    override val observeNotification: Observable<INotification> get() = conductor.observeNotification

    // endregion

    override fun buildDefaultParams(): RequestParams =
            conductor.requestParams

    // region General - Device Type & Hardware Info
    override fun getDeviceType(block: RequestParams.() -> Unit): Single<DeviceType> = getHardwareInfo()
            .map { GetDeviceTypeMapper(it) }

    /**
     * The caller's block is not passed to getHardwareInfo, so custom params do not reach this
     * request. The same applies to the other hardware-info derived getters below.
     */
    override fun getColor(block: RequestParams.() -> Unit): Single<Int> = getHardwareInfo()
            .map { GetColorMapper(it) }
            .flatMap { color ->
                if (color == 0) {
                    // A zero colour from hardware info is treated as "not set", and the fallback
                    // block derives one from the device type instead.
                    getDeviceType().map(GetColorFallbackBlock(color))
                } else {
                    Single.just(color)
                }
            }


    override fun getHardwareRevision(block: RequestParams.() -> Unit): Single<String> = getHardwareInfo()
            .map { GetHardwareRevisionMapper(it) }

    override fun getDeviceID(block: RequestParams.() -> Unit): Single<String> = getHardwareInfo()
            .map { GetDeviceIDMapper(it) }


    // endregion

    // region General
    override fun setName(name: String, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set name")
        return execute(block) {
            feature = Features.FriendlyDeviceNames.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.FriendlyDeviceNames.Function.SetEntityName.id
            payload = CPPDataPacker().add(name).build()
        }
    }

    override fun setVolume(volume: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set volume to $volume")
        return execute(block) {
            feature = Features.Audio.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.Audio.Function.Volume.id
            // The volume is truncated to one byte, so values above 127 are sent as negative bytes;
            // getVolume masks them back to 0..255.
            payload = CPPDataPacker().add(volume.toByte()).build()
        }
    }

    override fun setVoiceAssistantMode(mode: VoiceAssistantMode, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set voice assistant mode to ${mode.name}")
        return execute(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.VoiceAssistant.Function.SetVoiceAssistantMode.id
            payload = CPPDataPacker().add(mode.id).build()
        }
    }

    override fun startVoiceAssistantSession(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Start voice assistant session")
        return execute(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.VoiceAssistant.Function.StartVoiceAssistantSession.id
        }
    }

    override fun stopVoiceAssistantSession(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Stop voice assistant session")
        return execute(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.VoiceAssistant.Function.StopVoiceAssistantSession.id
        }
    }

    override fun setAVSRefreshToken(refreshToken: String, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set AVS refreshToken")
        // This fails fast with a NullPointerException on a null token before any request is built.
        val bytes = Preconditions.checkNotNull(refreshToken).toByteArray(Charsets.UTF_8)
        return execute(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.VoiceAssistant.Function.SetAVSRefreshToken.id
            payload = bytes
        }
    }

    override fun setAVSID(clientID: String, block: RequestParams.() -> Unit): Completable {
        Timber.d(String.format(Locale.US, "Create request. Set AVS client ID: %s", Preconditions.checkNotNull(clientID)))
        return execute(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.VoiceAssistant.Function.SetAVSID.id
            payload = CPPDataPacker().add(clientID).build()
        }
    }


    override fun setAudioStreamData(streamToken: String, offset: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set AVS stream token")
        return execute(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.VoiceAssistant.Function.SetAudioStreamData.id
            payload = CPPDataPacker().add(streamToken).add(offset).build()
        }
    }

    override fun setAVSLocale(localeId: AVSLocale, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set AVS Locale $localeId")
        return execute(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.VoiceAssistant.Function.SetAVSLocals.id
            payload = CPPDataPacker().add(localeId.id).build()
        }
    }

    override fun triggerVoiceCommand(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Trigger AVS voice command")
        return execute(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.VoiceAssistant.Function.TriggerVoiceCommand.id
        }
    }


    override fun setVoiceCommandListen(enableMuteFlag: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set voice command listen. Enable mute: $enableMuteFlag")
        return execute(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.VoiceAssistant.Function.SetVoiceCommandListen.id
        }
    }


    override fun logoutAVS(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Logout AVS")
        return execute(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.VoiceAssistant.Function.LogoutAVS.id
        }
    }

    override fun setTriggerWordLanguage(language: WakeWordLanguage, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set AVS Trigger Word Language: $language")
        return execute(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.VoiceAssistant.Function.SetAVSTriggerWordLanguage.id
            payload = CPPDataPacker().add(language.id).build()
        }
    }

    override fun setFarFieldState(state: FarFiledStateFlags, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set far field state to %08s", state.code)
        return execute(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.VoiceAssistant.Function.SetFarFieldState.id
            payload = CPPDataPacker().add(state.code).build()
        }
    }

    override fun setDeviceDiscoverable(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Start device discoverable")
        return execute(block) {
            feature = Features.DeviceDiscoverableFeature.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.DeviceDiscoverableFeature.Function.SetDeviceDiscoverable.id
        }
    }

    override fun startWiFiScanning(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Start WiFi scanning")
        return execute<Int>(block) {
            feature = Features.WiFi.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.WiFi.Function.StartScanning.id
        }
    }

    override fun setWiFiRegion(region: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set WiFi Region")
        return execute(block) {
            feature = Features.WiFi.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.WiFi.Function.SetRegion.id
            payload = CPPDataPacker().add(region).build()
        }
    }

    override fun getAssociatedInfo(index: Int, block: RequestParams.() -> Unit): Single<AssociationInfo> {
        Timber.d("Create request. Get WiFi associated info")
        return execute<AssociationInfo>(block) {
            feature = Features.WiFi.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.WiFi.Function.AssociatedInfo.id
            payload = CPPDataPacker().add(index).build()
        }
    }

    override fun setAuthentication(authenticationItem: WifiAuthenticationItem, value: String, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set Authentication")
        return execute(block) {
            feature = Features.WiFi.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.WiFi.Function.SetAuthentication.id
            payload = CPPDataPacker().add(authenticationItem.code).add(value).build()
        }
    }

    override fun associateWiFi(securityType: WifiSecurityType, SSID: String, block: RequestParams.() -> Unit): Completable {
        Preconditions.checkNotNull(SSID).also {
            // SSID length is counted in UTF-16 characters, not encoded bytes. A 32-character name
            // with multibyte characters can exceed 32 bytes on the wire.
            if (it.length > 32)
                throw IllegalArgumentException("SSID can't contain more then 32 characters")
        }
        Timber.d("Create request. Associate WiFi")
        return execute(block) {
            feature = Features.WiFi.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.WiFi.Function.AssociateWiFi.id
            payload = CPPDataPacker()
                    .add(securityType.id)
                    .add(SSID)
                    .build()
        }
    }

    override fun associateWiFi(securityType: WifiSecurityType,
                               SSID: String,
                               channel: Int,
                               BSSID: ByteArray,
                               block: RequestParams.() -> Unit): Completable {
        Preconditions.checkNotNull(SSID).also {
            if (it.length > 32)
                throw IllegalArgumentException("SSID can't contain more then 32 characters")
        }

        Preconditions.checkNotNull(BSSID).also {
            // The BSSID must be exactly 6 bytes; null or any other size is rejected before a
            // request is built.
            if (it.size != 6)
                throw IllegalArgumentException("BSSID must be 6 byte array")
        }

        Timber.d("Create request. Associate WiFi")
        return execute(block) {
            feature = Features.WiFi.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.WiFi.Function.AssociateWiFi.id
            payload = CPPDataPacker()
                    .add(securityType.id)
                    .add(SSID)
                    .add(channel)
                    .add(BSSID)
                    .build()
        }
    }

    override fun forgetWifi(index: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Forget WiFi")
        return execute(block) {
            feature = Features.WiFi.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.WiFi.Function.ForgetWifi.id
            payload = CPPDataPacker().add(index).build()
        }
    }

    override fun associateWiFi(index: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Associate WiFi by index $index")
        return execute(block) {
            feature = Features.WiFi.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.WiFi.Function.ForgetWifi.id
            payload = CPPDataPacker().add(index).build()
        }
    }

    override fun initiateOTACheck(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. InitiateOTACheck")
        return execute(block) {
            feature = Features.OTA.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.OTA.Function.InitiateOTACheck.id
        }
    }

    override fun setOTAInstallMode(mode: OTAInstallMode, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set OTA install mode ${mode.name}")
        return execute(block) {
            feature = Features.OTA.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.OTA.Function.SetOTAInstallMode.id
            payload = CPPDataPacker().add(mode.id).build()
        }
    }

    override fun installOTA(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Start OTA installation")
        return execute(block) {
            feature = Features.OTA.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.OTA.Function.InstallOTA.id
        }
    }

    override fun setOTAServerHostname(host: String, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set OTA server host to $host")
        return execute(block) {
            feature = Features.OTA.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.OTA.Function.SetOTAServerHostname.id
            payload = CPPDataPacker().add(host).build()
        }
    }

    override fun disableOTA(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Disable OTA")
        return execute(block) {
            feature = Features.OTA.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.OTA.Function.DisableOTA.id
        }
    }

    override fun setAlert(currentTime: Int, type: AlertType, alertID: String, scheduledTime: Date, block: RequestParams.() -> Unit): Completable {
        Timber.d(String.format(Locale.US, "Create request. Set alert. Time: %d Type: %s ID: %s Time: %s", currentTime, type, alertID, scheduledTime))
        return execute(block) {
            feature = Features.AlertFeature.FeatureSet
            this.type = CPPMessage.MessageType.SetRequest
            functionId = Features.AlertFeature.Function.SetAlert.id
            payload = CPPDataPacker()
                    .add(currentTime) // RTC_Time
                    .add(type.id.toByte()) // Alert_Type
                    .add(alertID) // Alert_ID
                    .add((scheduledTime.time / 1000).toInt()) // start_RTC_Time
                    .build()
        }
    }

    override fun deleteAlert(alertID: String, block: RequestParams.() -> Unit): Completable {
        Timber.d(String.format(Locale.US, "Create request. Delete alert. ID: %s", Preconditions.checkNotNull(alertID)))
        return execute(block) {
            feature = Features.AlertFeature.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.AlertFeature.Function.DeleteAlert.id
            payload = CPPDataPacker()
                    .add(alertID)
                    .build()
        }
    }

    override fun getAlertInfo(index: Int, block: RequestParams.() -> Unit): Single<AlertInfo> {
        Timber.d("Create request. Get alert info. Index: $index")
        return execute<AlertInfo>(block) {
            feature = Features.AlertFeature.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.AlertFeature.Function.GetAlertInfo.id
            payload = CPPDataPacker().add(index).build()
        }
    }

    override fun disconnect(): Completable =
            connection.disconnect()

    override fun eraseClientId(block: RequestParams.() -> Unit): Completable {
        Timber.d("Erasing clientID ")
        return execute(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.VoiceAssistant.Function.EraseClientID.id
        }
    }

    override fun getLanguageCapability(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Get language capability")
        return execute<Int>(block) {
            feature = Features.FriendlyDeviceNames.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.FriendlyDeviceNames.Function.GetLanguageCapability.id
            mapper = { it.unpacker().byte.toInt() }
        }
    }

    override fun setAutoSleepTime(time: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set Sleep Timer to $time")
        return execute(block) {
            feature = Features.SleepTimer.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.SleepTimer.Function.SleepTimer.id
            payload = CPPDataPacker()
                    .add(time.toInt())
                    .build()
        }
    }

    override fun stopWifiScan(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. stop the WifiScan ")
        return execute(block) {
            feature = Features.WiFi.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.WiFi.Function.StopScan.id
        }
    }

    override fun fileOpen(fileNumber: Int, fileAccess: FileAccess, block: RequestParams.() -> Unit): Completable {
        Timber.d(String.format(Locale.US, "Create request. Open file: %d, access: %s", fileNumber, fileAccess))
        return execute(block) {
            feature = Features.FileTransfer.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.FileTransfer.Function.FileOpen.id
            payload = CPPDataPacker()
                    .add(fileNumber)
                    .add(fileAccess.code)
                    .build()
        }
    }

    override fun fileRead(fileNumber: Int, bytesToRead: Int, block: RequestParams.() -> Unit): Single<FileReadData> {
        Timber.d(String.format(Locale.US, "Create request. Open file: %d, bytesToRead: %d", fileNumber, bytesToRead))
        return execute<FileReadData>(block) {
            feature = Features.FileTransfer.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.FileTransfer.Function.FileRead.id
            payload = CPPDataPacker()
                    .add(fileNumber)
                    .add(bytesToRead)
                    .build()
        }
    }

    override fun fileWrite(fileNumber: Int, bytesToWrite: Int, fileData: ByteArray, block: RequestParams.() -> Unit): Completable {
        Timber.d(String.format(Locale.US, "Create request. Write file: %d, bytesToWrite: %d", fileNumber, bytesToWrite))
        return execute(block) {
            feature = Features.FileTransfer.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.FileTransfer.Function.FileWrite.id
            payload = CPPDataPacker()
                    .add(fileNumber)
                    .add(bytesToWrite)
                    .add(fileData)
                    .build()
        }
    }

    override fun fileClose(fileNumber: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d(String.format(Locale.US, "Create request. Close file: %d", fileNumber))
        return execute(block) {
            feature = Features.FileTransfer.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.FileTransfer.Function.FileClose.id
            payload = CPPDataPacker().add(fileNumber).build()
        }
    }

    override fun fileErase(fileNumber: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d(String.format(Locale.US, "Create request. Erase file: %d", fileNumber))
        return execute(block) {
            feature = Features.FileTransfer.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.FileTransfer.Function.FileErase.id
            // The file number is sent as one byte here, but as a full Int in open, read, write and
            // close.
            payload = CPPDataPacker().add(fileNumber.toByte()).build()
        }
    }

    override fun fileSize(fileNumber: Int, block: RequestParams.() -> Unit): Single<FileSizeData> {
        Timber.d(String.format(Locale.US, "Create request. Sile of file: %d", fileNumber))
        return execute<FileSizeData>(block) {
            feature = Features.FileTransfer.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.FileTransfer.Function.FileSize.id
            payload = CPPDataPacker().add(fileNumber.toByte()).build()
        }
    }

    override fun startBroadcast(channelPos: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d(" create Request startBroadcast, channelPos is $channelPos")
        return execute(block) {
            feature = Features.Channel.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.Channel.Function.StartBroadcast.id
            payload = CPPDataPacker()
                    .add(channelPos)
                    .build()
        }
    }

    override fun stopBroadcast(block: RequestParams.() -> Unit): Completable {
        Timber.d(" create Request stop Broadcast")
        return execute(block) {
            feature = Features.Channel.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.Channel.Function.StopBroadcast.id
        }
    }

    override fun setAudioMode(audioMode: AudioMode.Mode, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set Audio mode: $audioMode")
        return execute(block) {
            feature = Features.Audio.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.Audio.Function.SetAudioMode.id
            payload = CPPDataPacker().add(audioMode.id.toByte()).build()
        }
    }


    override fun setStereoBalance(weight: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d(" create Request setStereoBalance, weight is $weight")
        return execute(block) {
            feature = Features.Channel.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.Channel.Function.SetStereoBalance.id
            payload = CPPDataPacker()
                    .add(weight)
                    .build()
        }
    }

    override fun resetVolume(block: RequestParams.() -> Unit): Completable {
        Timber.d(" create Request reset volume ")
        return execute(block) {
            feature = Features.Channel.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.Channel.Function.ResetVolume.id
        }
    }

    override fun startReceiver(info: BroadcasterInfo, channelPosition: Int, block: RequestParams.() -> Unit): Completable {
        // The SSID and key are sent as UTF-8 bytes. Their byte lengths lead the payload, so they
        // must be packed in this same order.
        val ssid = info.ssid.toByteArray(Charsets.UTF_8)
        val securityKey = info.securityKey.toByteArray(Charsets.UTF_8)
        Timber.d(" create Request start Receiver, channelPos is $channelPosition"
                + " ssid length: ${ssid.size} securitykey length: ${securityKey.size}")
        return execute(block) {
            feature = Features.Channel.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.Channel.Function.StartReceiver.id
            payload = CPPDataPacker()
                    .add(ssid.size)
                    .add(securityKey.size)
                    .add(channelPosition)
                    .add(info.broadcastID)
                    .add(info.channelIndex)
                    .add(ssid)
                    .add(securityKey)
                    .build()
        }
    }

    override fun stopReceiver(block: RequestParams.() -> Unit): Completable {
        Timber.d(" create Request stop receiver")
        return execute(block) {
            feature = Features.Channel.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.Channel.Function.StopReceiver.id
        }
    }

    override fun setLEDState(state: LEDState, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set Magic Button LDE state")
        return execute(block) {
            feature = Features.MagicButton.BatteryOperationPart
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.MagicButton.BatteryOperationPart.Function.SetLEDAction.id
            payload = CPPDataPacker().add(state.id).build()
        }
    }

    override fun getANCStatus(block: RequestParams.() -> Unit) =
            execute<Boolean>(block) {
                feature = Features.ANCFunctionality.FeatureSet
                type = CPPMessage.MessageType.GetRequest
                functionId = Features.ANCFunctionality.Function.ANCState.id
                mapper = { packet ->
                    packet.unpacker.byte != 0.toByte()
                }
            }

    override fun setANCStatus(on: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set ANC to $on")
        return execute(block) {
            feature = Features.ANCFunctionality.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.ANCFunctionality.Function.ANCState.id
            payload = CPPDataPacker()
                    .add(if (on) 1.toByte() else 0.toByte())
                    .build()
        }
    }

    override fun getLog(block: RequestParams.() -> Unit): Single<ByteArray> = execute<ByteArray>(block) {
        mapper = { it.payload }
        feature = Features.DebugMode.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = Features.DebugMode.Function.GetLog.id
    }

    override fun getMicMuteStatus(block: RequestParams.() -> Unit): Single<Boolean> = execute<Boolean>(block) {
        mapper = { packet ->
            packet.unpacker.byte != 0.toByte()
        }
        feature = Features.HFP.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = Features.HFP.Function.MicMute.id
    }

    override fun setMicMuteStatus(on: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set mic mute to $on")
        return execute(block) {
            feature = Features.HFP.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.HFP.Function.MicMute.id
            payload = CPPDataPacker().add(if (on) 1.toByte() else 0.toByte()).build()
        }
    }

    override fun getSideToneLevel(block: RequestParams.() -> Unit): Single<Int> = execute<Int>(block) {
        mapper = { it.unpacker.byte.toInt() }
        feature = Features.HFP.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = Features.HFP.Function.SideTone.id
    }

    override fun setSideToneLevel(level: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set side tone to $level")
        return execute(block) {
            feature = Features.HFP.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.HFP.Function.SideTone.id
            payload = CPPDataPacker().add(level.toByte()).build()
        }
    }

    override fun getVoiceNotificationStatus(block: RequestParams.() -> Unit): Single<Boolean> = execute<Boolean>(block) {
        mapper = { packet ->
            packet.unpacker.byte != 0.toByte()
        }
        feature = Features.HFP.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = Features.HFP.Function.VoiceNotification.id
    }

    override fun setVoiceNotificationStatus(on: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set voice notification status to $on")
        return execute(block) {
            feature = Features.HFP.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.HFP.Function.VoiceNotification.id
            payload = CPPDataPacker().add(if (on) 1.toByte() else 0.toByte()).build()
        }
    }

    override fun getDoNotDisturbMode(block: RequestParams.() -> Unit): Single<Boolean> = execute<Boolean>(block) {
        mapper = { packet ->
            packet.unpacker.byte != 0.toByte()
        }
        feature = Features.HFP.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = Features.HFP.Function.DoNotDisturb.id
    }

    override fun setDoNotDisturbMode(on: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set don't disturb mode to $on")
        return execute(block) {
            feature = Features.HFP.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.HFP.Function.DoNotDisturb.id
            payload = CPPDataPacker().add(if (on) 1.toByte() else 0.toByte()).build()
        }
    }

    override fun getConnectedDeviceNum(block: RequestParams.() -> Unit): Single<Int> = execute<Int>(block) {
        mapper = { packet ->
            packet.unpacker.byte.toInt()
        }
        feature = BLEConnectedDeviceEnumerationFeature.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = BLEConnectedDeviceEnumerationFeature.Function.GetBLEConnectedDeviceNum.id
    }

    override fun getConnectedDeviceInfo(index: Int, block: RequestParams.() -> Unit): Single<ConnectedDeviceInfo> = execute<ConnectedDeviceInfo>(block) {
        mapper = { packet ->
            packet.unpacker.let { unpacker ->
                ConnectedDeviceInfo(index = unpacker.byte,
                        type = unpacker.byte.toInt(),
                        rssi = unpacker.byte,
                        MAC(unpacker.byteArray))
            }
        }
        feature = BLEConnectedDeviceEnumerationFeature.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = BLEConnectedDeviceEnumerationFeature.Function.GetBLEConnectedDeviceInfo.id
        payload = CPPDataPacker().add(index.toByte()).build()
    }

    override fun getConnectedDeviceName(mac: MAC, block: RequestParams.() -> Unit): Single<String> = execute<String>(block) {
        mapper = { it.unpacker.string }
        feature = BLEConnectedDeviceEnumerationFeature.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = BLEConnectedDeviceEnumerationFeature.Function.GetBLEConnectedDeviceFriendlyName.id
        payload = CPPDataPacker().add(mac).build()
    }

    override fun getDeviceConnectStatus(mac: MAC, block: RequestParams.() -> Unit): Single<Boolean> = execute<Boolean>(block) {
        mapper = { packet ->
            packet.unpacker.byte != 0.toByte()
        }

        feature = BLEConnectedDeviceEnumerationFeature.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = BLEConnectedDeviceEnumerationFeature.Function.GetBLEConnectedDeviceConnectStatus.id
        payload = CPPDataPacker().add(mac).build()
    }

    override fun getAudioActiveDevice(block: RequestParams.() -> Unit): Single<MAC> = execute<MAC>(block) {
        mapper = { packet ->
            packet.unpacker.let {
                MAC(it.byteArray)
            }
        }

        feature = BLEConnectedDeviceEnumerationFeature.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = BLEConnectedDeviceEnumerationFeature.Function.GetBLEConnectedAudioStreamingDevice.id
    }

    override fun connectDongle(block: RequestParams.() -> Unit): Completable = execute(block) {
        feature = Features.DMS.FeatureSet
        type = CPPMessage.MessageType.SetRequest
        functionId = Features.DMS.Function.ConnectDongle.id
    }

    override fun startOTA(block: RequestParams.() -> Unit): Completable = execute(block) {
        feature = UniversalFileTransferFeature.FeatureSet
        type = CPPMessage.MessageType.SetRequest
        functionId = UniversalFileTransferFeature.Function.StartOTA.id
    }

    override fun sendFileHeader(totalHeaderSize: Int, hdOffset: Int, hdLength: Int, hdData: ByteArray, block: RequestParams.() -> Unit): Single<FileHeaderInfo> {
        // The sizes and offset are truncated to single bytes, so a header above 255 bytes loses
        // its high bits. For example, an offset of 300 is sent as 44.
        val payload = CPPDataPacker()
                .add(totalHeaderSize.toByte())
                .add(hdOffset.toByte())
                .add(hdLength.toByte())
                .add(hdData)
                .build()

        // The CRC covers exactly the packed payload bytes, offset 0 to full length. It must be
        // computed after the payload is final; changing the payload afterwards would invalidate
        // it.
        val crc = CRC16MCRF4XX(payload, 0, payload.size)

        return execute<FileHeaderInfo>(block) {
            mapper = { packet ->
                packet.unpacker.let {
                    FileHeaderInfo(
                            maxSeq = it.byte,
                            maxLen = it.int,
                            activePart = it.byte)

                }
            }
            feature = UniversalFileTransferFeature.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = UniversalFileTransferFeature.Function.SendFileHeader.id
            this.payload = payload
            this.crc = crc
        }
    }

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
        // The CRC is taken over the exact packed payload that is then sent with it.
        val crc = CRC16MCRF4XX(payload, 0, payload.size)

        return execute<Int>(block) {
            mapper = { it.unpacker.int }
            feature = UniversalFileTransferFeature.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = UniversalFileTransferFeature.Function.DownloadImageData.id
            this.payload = payload
            this.crc = crc
        }
    }

    override fun sendEOF(block: RequestParams.() -> Unit): Single<Int> = execute<Int>(block) {
        mapper = { it.unpacker.int }
        feature = UniversalFileTransferFeature.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = UniversalFileTransferFeature.Function.SendEOF.id
    }

    override fun abortOTA(block: RequestParams.() -> Unit): Completable = execute(block) {
        feature = UniversalFileTransferFeature.FeatureSet
        type = CPPMessage.MessageType.SetRequest
        functionId = UniversalFileTransferFeature.Function.AbortOTA.id
    }

    /**
     * The balance byte is passed through unchanged.
     */
    override fun setTWSBalance(balanceValue: Byte, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set stereo balance to ${balanceValue.toInt()}")
        return execute(block) {
            feature = Features.TWS.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.TWS.Function.StereoBalance.id
            payload = CPPDataPacker().add(balanceValue).build()
        }
    }

    override fun getTWSBalance(block: RequestParams.() -> Unit): Single<Byte> = execute<Byte>(block) {
        mapper = { it.unpacker.byte }
        feature = Features.TWS.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = Features.TWS.Function.StereoBalance.id
    }

    override fun setXUPPromiscuousModel(acceptAnyRequest: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set XUP promiscuous model to $acceptAnyRequest")
        return execute(block) {
            feature = Features.XUPBroadcasting.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.XUPBroadcasting.Function.PromiscuousModel.id
            payload = CPPDataPacker().add(if (acceptAnyRequest) 1.toByte() else 0.toByte()).build()
        }
    }

    override fun isXUPPromiscuousModelOn(block: RequestParams.() -> Unit): Single<Boolean> {
        Timber.d("Get XUP promiscuous model request")
        return execute<Boolean>(block) {
            feature = Features.XUPBroadcasting.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.XUPBroadcasting.Function.PromiscuousModel.id
            mapper = {
                it.unpacker.byte != 0.toByte()
            }
        }
    }

    override fun getBlockPartyConnectedDeviceName(mac: MAC, block: RequestParams.() -> Unit): Single<String> = execute<String>(block) {
        mapper = { it.unpacker.string }
        type = CPPMessage.MessageType.GetRequest
        feature = BlockPartyFeature.FeatureSet
        functionId = BlockPartyFeature.Function.BlockPartyFriendlyName.id
        payload = CPPDataPacker().add(mac).build()
    }

    override fun getSmartEQState(block: RequestParams.() -> Unit): Single<SmartEQInfo> {
        Timber.d("Get Smart EQ state request")
        return execute<SmartEQInfo>(block) {
            mapper = {
                with(it.unpacker) {
                    SmartEQInfo(
                            state = byte != 0.toByte(),
                            token1 = int,
                            token2 = int,
                            phonePortion = byte
                    )
                }
            }
            feature = Features.SmartEQFeature.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.SmartEQFeature.Function.SmartEQState.id
        }
    }

    override fun setOutdoorMode(outDoormode: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("set outdoor mode $outDoormode")
        return execute(block) {
            feature = Features.SmartEQFeature.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.SmartEQFeature.Function.OutdoorMode.id
            payload = CPPDataPacker().add(if (outDoormode) 1 else 0).build()
        }
    }

    override fun getOutdoorMode(block: RequestParams.() -> Unit): Single<Boolean> {
        Timber.d("Get OutdoorMode")
        return execute<Boolean>(block) {
            feature = Features.SmartEQFeature.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.SmartEQFeature.Function.OutdoorMode.id
            mapper = {
                it.unpacker.byte != 0.toByte()
            }
        }
    }

    override fun setSmartEQState(enabled: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set Smart EQ state to $enabled")
        // Deferring the build means each subscription creates a new request with its own cache
        // rule.
        return Completable.defer {
            val request = set {
                feature = Features.SmartEQFeature.FeatureSet
                type = CPPMessage.MessageType.SetRequest
                functionId = Features.SmartEQFeature.Function.SmartEQState.id
                // compareTo(false) gives 1 for true and 0 for false, which is the Int that gets
                // packed.
                payload = CPPDataPacker().add(enabled.compareTo(false)).build()
            }
            // The request is built by hand instead of through execute so that a cache update rule
            // can be attached. Because of this, the caller's block is never applied here.
            request.cacheUpdateRule = SmartEQCacheUpdateRule(enabled)
            executeRequest(request)
        }
    }

    override fun getAvailableSources(block: RequestParams.() -> Unit) = execute<List<ChannelSource>>(block) {
        feature = Features.Source.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = Features.Source.Function.GetAvailableSources.id
        mapper = {
            val unpacker = it.unpacker
            val length = unpacker.byte.toInt()
            val temp = mutableListOf<ChannelSource>()
            repeat(length) {
                // Each source entry is a 16-bit input flag, then a status byte where 0x02 means
                // enabled, then a name string. The leading count byte decides how many entries are
                // read.
                val inputFlag = unpacker.short
                ChannelSourceFactory.makeSourceWrapper(inputFlag).apply {
                    // The status byte 0x02 means enabled; every other value reads as disabled.
                    enable = unpacker.byte.toInt() == 0x02
                    deviceName = unpacker.string
                }.let { temp.add(it) }
            }
            temp
        }
    }

    override fun getActiveSource(block: RequestParams.() -> Unit) = execute<ChannelSource>(block) {
        feature = Features.Source.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = Features.Source.Function.GetActiveSource.id
        mapper = {
            ChannelSourceFactory.makeSourceWrapper(it.unpacker.short).apply {
                enable = it.unpacker.byte.toInt() == 0x02
                deviceName = it.unpacker.string
            }
        }
    }

    override fun setActiveSource(source: ChannelSource, block: RequestParams.() -> Unit): Completable = execute(block) {
        feature = Features.Source.FeatureSet
        type = CPPMessage.MessageType.SetRequest
        functionId = Features.Source.Function.SetCurrentSource.id
        payload = CPPDataPacker().add(source.InputFlag).build()
    }

    override fun getCurrentSource(block: RequestParams.() -> Unit): Single<ChannelSource> = execute<ChannelSource>(block) {
        feature = Features.Source.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = Features.Source.Function.CurrentSource.id
        mapper = {
            ChannelSourceFactory.makeSourceWrapper(it.unpacker.short).apply {
                enable = it.unpacker.byte.toInt() == 0x02
                deviceName = it.unpacker.string
            }
        }
    }

    override fun getWaspInfo(block: RequestParams.() -> Unit) = execute<WASPInfo>(block) {
        feature = Features.WASPMaster.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = Features.WASPMaster.Function.GetWASPInfo.id
        mapper = {
            val info = WASPInfo()
            val unpacker = it.unpacker
            info.cpVersion = unpacker.short
            info.middlewareVersion = unpacker.byte.toShort()
            info.latency = unpacker.byte.toShort()
            info.protocolVersion = unpacker.byte
            if (it.payload.size == 23) {
                info.wifiVersion = unpacker.byte.toShort()
                info.wearableVersion = unpacker.byte.toShort()
            }
            info
        }
    }

    override fun getWaspState(block: RequestParams.() -> Unit) = execute<WASPState>(block) {
        feature = Features.WASPMaster.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = Features.WASPMaster.Function.GetState.id
        mapper = { WASPState(it.unpacker.byte) }
    }

    override fun enterWaspGroup(method: WASPGroupMethod, groupID: Int, block: RequestParams.() -> Unit): Completable = execute(block) {
        feature = Features.WASPMaster.FeatureSet
        type = CPPMessage.MessageType.SetRequest
        functionId = Features.WASPMaster.Function.EnterWASPGroup.id
        // The group ID is truncated to a single byte.
        payload = CPPDataPacker().add(method.id).add(groupID.toByte()).build()
    }

    override fun leaveWaspGroup(target: MAC, block: RequestParams.() -> Unit): Completable = execute(block) {
        feature = Features.WASPMaster.FeatureSet
        type = CPPMessage.MessageType.SetRequest
        functionId = Features.WASPMaster.Function.LeaveWASPGroup.id
        payload = CPPDataPacker().add(target).build()
    }

    override fun getWaspGroupOptions(block: RequestParams.() -> Unit) = execute<WASPGroupOptions>(block) {
        feature = Features.WASPMaster.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = Features.WASPMaster.Function.GetGroupOptions.id
        mapper = {
            with(it.unpacker) {
                WASPGroupOptions(
                        method = WASPGroupMethod.fromID(byte),
                        smartPower = byte == 0x00.toByte(),
                        promiscuousMode = byte == 0x01.toByte(),
                        switchMode = WASPAudioSwitch.fromId(byte),
                        role = WASPGroupRole.fromId(byte),
                        peerCount = byte.toInt(),
                        peers = {
                            val peers = arrayListOf<MAC>()
                            repeat(it) { peers += MAC(byteArray) }
                            peers
                        }(int)
                )
            }
        }
    }

    override fun setWaspGroupOptions(enableSmartPower: Boolean, enableSticky: Boolean, enablePromiscuous: Boolean, audioSwitch: WASPAudioSwitch, block: RequestParams.() -> Unit): Completable = execute(block) {
        feature = Features.WASPMaster.FeatureSet
        type = CPPMessage.MessageType.SetRequest
        functionId = Features.WASPMaster.Function.SetGroupOptions.id
        payload = CPPDataPacker()
                .add(enableSmartPower.compareTo(false))
                .add(enableSticky.compareTo(false))
                .add(enablePromiscuous.compareTo(false))
                .add(audioSwitch.id)
                .build()
    }

    override fun getWaspAudioMode(block: RequestParams.() -> Unit) = execute<WASPAudioMode>(block) {
        feature = Features.WASPMaster.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = Features.WASPMaster.Function.GetAudioMode.id
        mapper = { WASPAudioMode(it.unpacker.byte) }
    }

    override fun setWaspAudioMode(mode: WASPGroupAudioMode, channel: WASPAudioChannel, balance: Int, block: RequestParams.() -> Unit): Completable = execute(block) {
        feature = Features.WASPMaster.FeatureSet
        type = CPPMessage.MessageType.SetRequest
        functionId = Features.WASPMaster.Function.SetAudioMode.id
        payload = CPPDataPacker()
                .add(mode.id)
                .add(channel.id)
                .add(balance)
                .build()
    }

    override fun restWaspVolume(block: RequestParams.() -> Unit): Completable = execute(block) {
        feature = Features.WASPMaster.FeatureSet
        type = CPPMessage.MessageType.SetRequest
        functionId = Features.WASPMaster.Function.RestVolume.id
    }

    override fun audioSourceWaspRoleResponse(isGranted: Boolean, peerMac: MAC, block: RequestParams.() -> Unit): Completable = execute(block) {
        feature = Features.WASPMaster.FeatureSet
        type = CPPMessage.MessageType.SetRequest
        functionId = Features.WASPMaster.Function.WASPRoleResponse.id
        payload = CPPDataPacker()
                .add(isGranted.compareTo(false).toByte())
                .add(peerMac)
                .build()
    }

    override fun getWaspWifiSettings(block: RequestParams.() -> Unit) = execute<WASPWiFiSettings>(block) {
        feature = Features.WASPMaster.FeatureSet
        type = CPPMessage.MessageType.GetRequest
        functionId = Features.WASPMaster.Function.GetWiFiSettings.id
        mapper = {
            with(it.unpacker) {
                // The channel and latency are read as Ints, then a quality byte and a tx power
                // byte, in that order.
                WASPWiFiSettings(
                        channel = int,
                        latency = int,
                        audioQuality = WASPAudioQuality.valueOf(byte),
                        txPower = byte.toInt())
            }
        }

    }

    override fun setWaspWifiSettings(channel: Int, latency: Int, quality: WASPAudioQuality, repeat: Int, block: RequestParams.() -> Unit): Completable = execute(block) {
        feature = Features.WASPMaster.FeatureSet
        type = CPPMessage.MessageType.SetRequest
        functionId = Features.WASPMaster.Function.SetWiFiSettings.id
        payload = CPPDataPacker()
                .add(channel)
                .add(latency)
                .add(quality.id)
                .add(repeat.toByte())
                .build()
    }

    // endregion

    override fun getVoiceAssistantMode(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get voice assistant")
        return execute<Int>(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.VoiceAssistant.Function.GetVoiceAssistantMode.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).byte.toInt()
            }
        }
    }

    override fun getAvsRefreshToken(block: RequestParams.() -> Unit): Single<String> {
        Timber.d("Create request. Get AVS token")
        return execute<String>(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.VoiceAssistant.Function.GetAvsRefreshToken.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).string
            }
        }
    }

    override fun getAVSid(block: RequestParams.() -> Unit): Single<String> {
        Timber.d("Create request. Get AVS ID")
        return execute<String>(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.VoiceAssistant.Function.GetAvsID.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).string
            }
        }
    }

    override fun getAudioStreamData(block: RequestParams.() -> Unit): Single<TokenInfo> {
        Timber.d("Create request. Get AVS audio stream token")
        return execute<TokenInfo>(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.VoiceAssistant.Function.GetAvsAudioStreamData.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).smallObject {
                    // The object is read as index, then offset, then token, in that order.
                    TokenInfo(
                            index = it.int,
                            offset = it.int,
                            token = it.string
                    )
                }
            }
        }
    }

    override fun getAVSLocale(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get AVS Locale")
        return execute<Int>(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.VoiceAssistant.Function.GetAvsLocale.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).byte.toInt()
            }
        }
    }

    override fun getAVSClientState(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get AVS client state")
        return execute<Int>(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.VoiceAssistant.Function.GetAvsClientState.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).byte.toInt()
            }
        }
    }

    override fun getTriggerWordLanguage(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get AVS Trigger Word Language")
        return execute<Int>(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.VoiceAssistant.Function.GetAvsTriggerWordLanguage.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).byte.toInt()
            }
        }
    }

    override fun getFarFieldState(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get far field state")
        return execute<Int>(block) {
            feature = Features.VoiceAssistant.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.VoiceAssistant.Function.GetFarFieldState.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).byte.toInt()
            }
        }
    }

    override fun getBTState(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get device bluetooth state")
        return execute<Int>(block) {
            feature = Features.BTProfileParams.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.BTProfileParams.Function.GetA2dpState.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).byte.toInt()
            }
        }
    }

    // region OTA & Stretto
    override fun upgradeCommand(connect: Boolean, blockSize: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Stretto: Upgrade Command")
        return execute(block) {
            feature = Features.Stretto.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.Stretto.Function.UpgradeCommand.id
            payload = CPPDataPacker()
                    .add(connect.compareTo(false).toByte())
                    .add(blockSize.toShort())
                    .build()
        }
    }


    override fun upgradeData(command: StrettoCommand, length: Int, commandData: ByteArray, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Stretto: Upgrade Data")
        return execute(block) {
            feature = Features.Stretto.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.Stretto.Function.UpgradeData.id
            payload = CPPDataPacker()
                    .add(command.id.toByte())
                    .add(length.toShort())
                    .add(commandData)
                    .build()
        }
    }

    // endregion

    // region WiFi

    override fun getWiFiRegion(block: RequestParams.() -> Unit): Single<WiFiRegionInfo> {
        Timber.d("Create request. Get WiFi Region")
        return execute<WiFiRegionInfo>(block) {
            feature = Features.WiFi.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.WiFi.Function.GetRegion.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).smallObject {
                    // The working regions come back as a length-prefixed byte list placed between
                    // two Ints.
                    WiFiRegionInfo(
                            region = it.int,
                            workingRegion = it.listByte,
                            defaultRegion = it.int
                    )
                }
            }
        }
    }

    override fun getAssociatedCount(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get WiFi associated count")
        return execute<Int>(block) {
            feature = Features.WiFi.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.WiFi.Function.AssociatedCount.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).int
            }
        }
    }

    override fun getConnectionStatus(block: RequestParams.() -> Unit): Single<ConnectionStatus> =
            execute<ConnectionStatus>(block) {
                feature = Features.WiFi.FeatureSet
                type = CPPMessage.MessageType.GetRequest
                functionId = Features.WiFi.Function.ConnectionStatus.id
                mapper = { message ->
                    CPPDataUnpacker(message.payload).byte.toInt().toConnectionStatus()
                }
            }

    override fun getConnectionInfo(block: RequestParams.() -> Unit): Single<ConnectionInfo> {
        Timber.d("Create request. Get connection status")
        return execute<ConnectionInfo>(block) {
            feature = Features.WiFi.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.WiFi.Function.ConnectionStatusInfo.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).smallObject {
                    // The five IPv4 addresses are read in order: the two DNS servers, then IP,
                    // gateway and mask.
                    ConnectionInfo(
                            primaryDNS = it.ipv4,
                            secondDNS = it.ipv4,
                            ip = IPInfo(4, it.ipv4),
                            gateway = IPInfo(4, it.ipv4),
                            subnetMask = IPInfo(4, it.ipv4)
                    )
                }
            }
        }
    }

    override fun getCurrentIP(block: RequestParams.() -> Unit): Single<IPInfo> {
        Timber.d("Create request. Get IP")
        return execute<IPInfo>(block) {
            feature = Features.WiFi.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.WiFi.Function.CurrentIP.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).let { unpacker ->
                    unpacker.byte.toInt().let { ipVersion ->
                        IPInfo(ipVersion, if (ipVersion == 4) unpacker.ipv4 else byteArrayOf())
                    }
                }
            }
        }
    }

    override fun getMAC(block: RequestParams.() -> Unit): Single<MAC> {
        Timber.d("Create request. Get MAC")
        return execute<MAC>(block) {
            feature = Features.WiFi.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.WiFi.Function.GetMAC.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).let {
                    // A 12-byte payload is read as six single bytes; any other size is read as a
                    // length-prefixed byte list.
                    MAC(if (it.size == 12) byteArrayOf(
                            it.byte, it.byte, it.byte, it.byte, it.byte, it.byte
                    ) else it.listByte)
                }
            }

        }
    }

    override fun getPhoneBluetoothAddress(block: RequestParams.() -> Unit): Single<MAC> {
        Timber.d("Create request. Get AP MAC")
        return execute<MAC>(block) {
            feature = Features.BTProfileParams.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.BTProfileParams.Function.GetClientBTAddress.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).let {
                    MAC(if (it.size == 12) byteArrayOf(
                            it.byte, it.byte, it.byte, it.byte, it.byte, it.byte
                    ) else it.listByte)
                }
            }
        }
    }

    // endregion

    // region OTA
    override fun getOTAInfo(block: RequestParams.() -> Unit): Single<OTAInfo> {
        Timber.d("Create request. Get OTA info")
        return execute<OTAInfo>(block) {
            feature = Features.OTA.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.OTA.Function.OTAInfo.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).let {
                    // This field order mirrors the device's OTA info layout; any change in one
                    // must be made in both.
                    OTAInfo(
                            hasUpdate = it.byte == 0x01.toByte(),
                            size = it.int,
                            percentDownloaded = it.byte.toInt(),
                            errorState = it.byte.toInt().otaErrorStateById(),
                            errorCode = it.short,
                            isAwake = it.byte.toInt() == 1,
                            isTryingToInstall = it.byte.toInt() == 1,
                            otaStatus = it.byte.toInt().otaStatusById(),
                            fileDownloadProgress = it.byte,
                            otaVersion = it.int
                    )
                }
            }
        }
    }

    override fun otaInstallMode(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get OTA install mode")
        return execute<Int>(block) {
            feature = Features.OTA.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.OTA.Function.OTAInstallMode.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).byte.toInt()
            }
        }
    }

    // endregion

    // region Alert

    override fun alertCount(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get alert count")
        return execute<Int>(block) {
            feature = Features.AlertFeature.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.AlertFeature.Function.GetAlertCount.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).byte.toInt()
            }
        }
    }

    // endregion

    override fun setLanguage(language: Language, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create Request Set language : $language")
        return execute(block) {
            feature = Features.Localize.GetLocale
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.Localize.Function.SetLocale.id
            payload = CPPDataPacker().add(language.code).build()
        }
    }

    override fun getLanguage(block: RequestParams.() -> Unit): Single<Language> {
        Timber.d("Create request. Get language")
        return execute<Language>(block) {
            feature = Features.Localize.GetLocale
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.Localize.Function.GetLocale.id
            mapper = { message ->
                Language.fromCode(CPPDataUnpacker(message.payload).byte)
            }
        }
    }

    override fun setEnableSounds(enable: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Set earcon to $enable")
        return execute(block) {
            feature = Features.Sounds.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.Sounds.Function.EnableSounds.id
            payload = CPPDataPacker().add(if (enable) 1.toByte() else 0.toByte()).build()
        }
    }

    override fun getEnableSounds(block: RequestParams.() -> Unit): Single<Boolean> {
        Timber.d("Get earcon")
        return execute<Boolean>(block) {
            feature = Features.Sounds.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.Sounds.Function.EnableSounds.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).byte == 1.toByte()
            }
        }
    }

    override fun emitSound(sound: SoundProfile, block: RequestParams.() -> Unit): Completable {
        Timber.d("Play earcon")
        return execute(block) {
            feature = Features.Sounds.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.Sounds.Function.EmitSound.id
            payload = CPPDataPacker().add(sound.code).build()
        }
    }

    override fun getSupportedLanguages(block: RequestParams.() -> Unit): Single<List<Language>> {
        Timber.d("Get supported languages")
        return execute<List<Language>>(block) {
            feature = Features.Localize.GetLocale
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.Localize.Function.GetSupportedLocales.id
            mapper = { message ->
                mutableListOf<Language>().apply {
                    CPPDataUnpacker(message.payload).listByte.forEach { this += Language.fromCode(it) }
                }
            }
        }
    }

    override fun getAutoSleepTime(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. SGet Sleep Timer")
        return execute<Int>(block) {
            feature = Features.SleepTimer.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.SleepTimer.Function.SleepTimer.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).short.toInt()
            }
        }
    }

    override fun getBroadcasterInfo(block: RequestParams.() -> Unit): Single<BroadcasterInfo> {
        Timber.d("Create request. Get Broadcaster Info")
        return execute<BroadcasterInfo>(block) {
            feature = Features.Channel.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.Channel.Function.BroadcasterInfo.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).smallObject {
                    BroadcasterInfo(
                            ssid = it.bytes { String(this) },
                            securityKey = it.bytes { String(this) },
                            broadcastID = it.int,
                            channelIndex = it.byte.toInt()
                    )
                }
            }

        }
    }

    override fun getBroadcasterStatus(block: RequestParams.() -> Unit): Single<BroadcasterStatus> {
        Timber.d("Create request. Get Broadcaster Status")
        return execute<BroadcasterStatus>(block) {
            feature = Features.Channel.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.Channel.Function.BroadcasterStatus.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).smallObject {
                    BroadcasterStatus(
                            volumeLevel = it.float,
                            stereoBalance = it.byte.toInt())
                }
            }
        }
    }

    override fun getReceiverStatus(block: RequestParams.() -> Unit): Single<ReceiverStatus> {
        Timber.d("Create request. Get Receiver Status")
        return execute<ReceiverStatus>(block) {
            feature = Features.Channel.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.Channel.Function.ReceiverStatus.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).let {
                    ReceiverStatus(
                            broadcastStatus = it.byte.toInt() == 8,
                            streamingStatus = it.byte.toInt() == 8,
                            connectionStatus = it.byte.toInt(),
                            strength = it.byte.toInt(),
                            stereoBalance = it.byte.toInt(),
                            broadcasterID = it.int,
                            channelIndex = it.byte.toInt()
                    )
                }
            }
        }
    }

    // region Features
    override fun isFeatureSupported(featureID: Int): Boolean =
            featureMapper.isFeatureSupported(featureID)

    override fun getFeature(featureId: Int, block: RequestParams.() -> Unit): Single<FeatureInfo> {
        Timber.d("Create request. Get features")
        return execute<FeatureInfo>(block) {
            feature = Features.FeatureSet.FeatureDiscovery
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.FeatureSet.Function.GetFeature.id
            payload = CPPDataPacker().add(featureId).build()
            mapper = { message ->
                CPPDataUnpacker(message.payload).smallObject {
                    // Both shorts are masked to unsigned 16-bit values in the same way as in
                    // getFeatures.
                    FeatureInfo(it.short.toInt().and(0xFFFF), it.short.toInt().and(0xFFFF), it.byte.toInt())
                }
            }
        }
    }

    override fun discoverFeatures(block: RequestParams.() -> Unit): Single<IFeatureMapper> {
        Timber.d("Discover features")

        // The mapper is cleared before discovery starts, so until the chain completes the mapper
        // is empty and executeRequest rejects CPP calls. An error part-way through leaves it
        // partially filled.
        featureMapper.invalidate()

        // The feature-set entry is fetched and mapped first, because getFeatureCount and
        // getFeatures are CPP requests that executeRequest only lets through once the FeatureSet
        // feature is known.
        return getFeature(Features.FeatureSet.id, block)
                .flatMap { feature ->
                    featureMapper.addFeatureMapping(FeatureInfo(Features.FeatureSet.id, feature.type, feature.version), feature.index)
                    getFeatureCount()
                }
                .flatMap { count -> fetchFeaturesList(0, count) }
                .map { features ->
                    features.forEachIndexed { index, featureInfo ->
                        featureMapper.addFeatureMapping(featureInfo, index)
                    }

                    Timber.d("Update features mapper. Features: $featureMapper")

                    featureMapper
                }
    }

    /**
     * This fetches pages recursively until the accumulated count reaches totalCount. Each
     * recursive call creates its own list, and the returned list is the last page's accumulation
     * merged in order through the recursion.
     */
    private fun fetchFeaturesList(startIndex: Int, totalCount: Int): Single<List<FeatureInfo>> {
        val features = mutableListOf<FeatureInfo>()

        Timber.d("Fetch Features List of $totalCount items start from $startIndex")

        // This call uses the interface's default block, so caller request params are not applied
        // to paging requests.
        return getFeatures(startIndex)
                .flatMap {
                    features += it

                    // The check uses >= so a device that returns more entries than announced still
                    // ends the paging. A page with zero entries never advances startIndex, so it
                    // would recurse without end.
                    if (startIndex + it.size >= totalCount) {
                        Single.just(features)
                    } else {
                        fetchFeaturesList(startIndex + it.size, totalCount)
                    }
                }
    }

    override fun getFeatures(startIndex: Int, block: RequestParams.() -> Unit): Single<List<FeatureInfo>> {
        Timber.d("Create request. Get the features list")
        return execute<List<FeatureInfo>>(block) {
            feature = Features.FeatureSet.FeatureDiscovery
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.FeatureSet.Function.GetFeaturesList.id

            // The start index is sent as a 16-bit value, so indices above 32767 wrap around.
            payload = CPPDataPacker().add(startIndex.toShort()).build()

            mapper = { message ->
                CPPDataUnpacker(message.payload).let {
                    // The count byte is signed. If it reads as negative, the range 1..count is
                    // empty and no entries are parsed.
                    val count = it.byte
                    mutableListOf<FeatureInfo>().apply {
                        // For a positive count this loop reads exactly count entries of five bytes
                        // each: two shorts and one byte.
                        for (counter in 1..count) {
                            // Type and version are masked to unsigned 16-bit values; for example,
                            // a short of -1 becomes 65535.
                            this += FeatureInfo(it.short.toInt().and(0xFFFF), it.short.toInt().and(0xFFFF), it.byte.toInt())
                        }
                    }
                }
            }
        }
    }

    override fun getFeatureCount(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get features count")
        return execute<Int>(block) {
            feature = Features.FeatureSet.FeatureDiscovery
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.FeatureSet.Function.GetFeatureCount.id

            mapper = { message ->
                CPPDataUnpacker(message.payload).smallObject {
                    // The count is masked to unsigned, so a raw byte 0xC8 gives 200 rather than
                    // -56.
                    it.byte.toInt().and(0xFF)

                }
            }
        }
    }

    // endregion

    // region Presets, EQ and Audio settings
    override fun getEQSetting(block: RequestParams.() -> Unit): Single<EQSetting> = getEQ()
            .flatMap { Single.just(it.mode) }

    override fun setEQSetting(eqSetting: EQSetting, eqProfile: EQProfile, block: RequestParams.() -> Unit): Completable =
            setEQ(EQInfo(eqSetting, eqProfile), block)

    override fun getCustomEQ(block: RequestParams.() -> Unit): Single<EQProfile> = getEQ()
            .flatMap { Single.just(it.custom) }

    override fun setCustomEQ(value: EQProfile, block: RequestParams.() -> Unit): Completable =
            setEQ(EQInfo(EQSetting.CUSTOM, EQProfile(value.bass, value.midBass, value.mid, value.midTreble, value.treble)), block)

    override fun getEQModes(block: RequestParams.() -> Unit): Single<List<EQSetting>> =
            execute<List<EQSetting>>(block) {
                feature = EQ.FeatureSet
                type = CPPMessage.MessageType.GetRequest
                functionId = EQ.Function.EQModes.id

                mapper = { message ->
                    mutableListOf<EQSetting>().apply {
                        CPPDataUnpacker(message.payload).let { unpacker ->

                            repeat(unpacker.byte.toInt().and(0xFF)) {

                                // Modes are read as unsigned 16-bit values after an unsigned count
                                // byte.
                                this += EQSetting.fromMode(unpacker.short.toInt().and(0xFFFF))
                            }
                        }
                    }
                }
            }
    // endregion

    // region Protocol and Features

    override fun getProtocolVersion(block: RequestParams.() -> Unit): Single<ProtocolInfo> =
            execute<ProtocolInfo>(block) {
                feature = Features.ProtocolVersion.FeatureSet
                type = CPPMessage.MessageType.GetRequest
                functionId = Features.ProtocolVersion.Function.GetProtocolVersion.id
                mapper = { message ->
                    CPPDataUnpacker(message.payload).smallObject {
                        ProtocolInfo(
                                major = it.byte.toInt(),
                                minor = it.byte.toInt(),
                                patch = it.byte.toInt(),
                                release = it.byte.toInt()
                        )
                    }
                }
            }

    // endregion

    // region Device Information

    override fun getHardwareInfo(block: RequestParams.() -> Unit): Single<HardwareInfo> {
        Timber.d("Create request. Get hardware info")
        return execute<HardwareInfo>(block) {
            feature = Features.Information.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.Information.Function.HardwareInfo.id
            mapper = { message ->
                message.payload.unpacker().let {
                    HardwareInfo(
                            version = it.short.toString(),
                            deviceType = it.short.toString(),
                            color = it.short.toString(),
                            revision = it.short.toString(),
                            manufacture = it.short.toString(),
                            hardwareRevision = it.short.toString(),
                            deviceID = it.short.toString(),
                            hardwareInfo = it.byte.toString()
                    )
                }
            }
        }
    }

    override fun getFirmwareVersion(block: RequestParams.() -> Unit): Single<String> {
        Timber.d("Create request. Get firmware version")
        return execute<String>(block) {
            feature = Features.Information.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.Information.Function.FirmwareVersion.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).string
            }
        }
    }

    override fun getSerialNumber(block: RequestParams.() -> Unit): Single<String> {
        Timber.d("Create request. Get serial number")
        return execute<String>(block) {
            feature = Features.Information.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.Information.Function.SerialNumber.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).string
            }
        }
    }
    // endregion

    override fun getName(block: RequestParams.() -> Unit): Single<String> {
        Timber.d("Create request. Get name")
        return execute<String>(block) {
            feature = Features.FriendlyDeviceNames.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.FriendlyDeviceNames.Function.GetEntityName.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).string
            }
        }
    }

    override fun getDefaultName(block: RequestParams.() -> Unit): Single<String> {
        Timber.d("Create request. Get default name")
        return execute<String>(block) {
            feature = Features.FriendlyDeviceNames.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.FriendlyDeviceNames.Function.DefaultName.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).string
            }
        }
    }

    override fun getMaxNameLength(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get max name length")
        return execute<Int>(block) {
            feature = Features.FriendlyDeviceNames.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.FriendlyDeviceNames.Function.MaxNameLength.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).int
            }
        }
    }

    // region Settings
    override fun getBatteryInfo(block: RequestParams.() -> Unit): Single<BatteryInfo> {
        Timber.d("Create request. Get battery ")
        return execute<BatteryInfo>(block) {
            feature = Features.BatteryStatus.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.BatteryStatus.Function.ChargingManager.id

            mapper = { message ->
                CPPDataUnpacker(message.payload).smallObject {
                    BatteryInfo(
                            level = it.byte.toInt().and(0xFF),
                            charging = it.byte.toBoolean(),
                            chargingMode = ChargingModeSettings.values().find { chargingMode -> chargingMode.params.contains(it.byte.toInt().and(0xFF)) }
                    )
                }
            }
        }
    }

    override fun setBLEState(enable: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set ble remote on $enable")
        return execute(block) {
            feature = Features.BLERemote.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.BLERemote.Function.PowerOnStatus.id
            payload = CPPDataPacker().add(if (enable) 1.toByte() else 0.toByte()).build()
        }
    }

    override fun getBLEState(block: RequestParams.() -> Unit): Single<Boolean> {
        Timber.d("Create request. Get Ble power on")
        return execute<Boolean>(block) {
            feature = Features.BLERemote.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.BLERemote.Function.PowerOnStatus.id
            mapper = { message ->
                message.payload.unpacker().byte != 0.toByte()
            }
        }
    }

    override fun powerOff(silent: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Power off")
        return execute(block) {
            feature = Features.EntityStatus.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.EntityStatus.Function.PowerOff.id
            payload = CPPDataPacker().add(silent.compareTo(false).toByte()).build()
        }
    }

    override fun powerOn(mac: MAC, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Power on")

        // Power-on is only possible over a BLE link, either direct or wrapped. Any other
        // connection completes with an error and sends nothing.
        return when (connection) {
            is BLEConnection -> connection.powerOnCPPDevice()
            is WrapperConnection -> (connection.connection as? BLEConnection)?.powerOnCPPDevice()
                    ?: Completable.error(CenturionException("Available online via BLE connection"))
            else -> Completable.error(CenturionException("Available online via BLE connection"))
        }
    }

    override fun triggerBTConnection(mac: MAC, force: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Trigger BT connection")

        // This follows the same BLE-only rule as powerOn; the mac, force and block arguments are
        // not used.
        return when (connection) {
            is BLEConnection -> connection.triggerConnectionCPPDevice()
            is WrapperConnection -> (connection.connection as? BLEConnection)?.triggerConnectionCPPDevice()
                    ?: Completable.error(CenturionException("Available online via BLE connection"))
            else -> Completable.error(CenturionException("Available online via BLE connection"))
        }
    }

    override fun getPowerState(block: RequestParams.() -> Unit): Single<Boolean> {
        Timber.d("Create request. Get power state ")
        return execute<Boolean>(block) {
            feature = Features.EntityStatus.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.EntityStatus.Function.CurrentPowerState.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).byte != 0.toByte()
            }
        }
    }

    override fun getVolume(block: RequestParams.() -> Unit): Single<Int> {
        Timber.d("Create request. Get volume level ")
        return execute<Int>(block) {
            feature = Features.Audio.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.Audio.Function.Volume.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).byte.toInt().and(0xFF)
            }
        }
    }

    override fun getEQ(block: RequestParams.() -> Unit): Single<EQInfo> {
        Timber.d("Create request. Get eq")
        return execute<EQInfo>(block) {
            feature = EQ.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = EQ.Function.EQ.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).smallObject {
                    EQInfo(
                            mode = EQSetting.fromMode(it.byte.toInt().and(0xFF)),
                            custom = EQProfile(
                                    bass = it.byte.toInt().and(0xFF),
                                    midBass = it.byte.toInt().and(0xFF),
                                    mid = it.byte.toInt().and(0xFF),
                                    midTreble = it.byte.toInt().and(0xFF),
                                    treble = it.byte.toInt().and(0xFF)
                            )
                    )
                }
            }
        }
    }

    override fun setEQ(eqInfo: EQInfo, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set eq ${eqInfo.mode.name}")
        return execute(block) {
            feature = EQ.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = EQ.Function.EQ.id

            // Only a mode byte of 1 for CUSTOM or 0 for any other setting is sent. The non-custom
            // preset identity is not transmitted, and the custom bands are always sent as well.
            payload = CPPDataPacker().add(if (eqInfo.mode == EQSetting.CUSTOM) 0x01.toByte() else 0x00.toByte())
                    .add(eqInfo.custom.bass.toByte())
                    .add(eqInfo.custom.midBass.toByte())
                    .add(eqInfo.custom.mid.toByte())
                    .add(eqInfo.custom.midTreble.toByte())
                    .add(eqInfo.custom.treble.toByte())
                    .build()
        }
    }

    override fun sendAVRCPCommand(command: AVRCPCommand, address: MAC, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Send AVRCP command")
        return execute(block) {
            feature = Features.AVRCPCommands.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.AVRCPCommands.Function.SetAVRCPCommand.id
            payload = CPPDataPacker()
                    .add(command.id.toByte())
                    .add(address)
                    .build()
        }
    }

    override fun getPlaybackMetadata(type: PlaybackMetadataType, address: MAC, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Get playback metadata")
        return execute(block) {
            feature = Features.AVRCPCommands.FeatureSet
            this.type = CPPMessage.MessageType.SetRequest
            functionId = Features.AVRCPCommands.Function.GetPlaybackMetadata.id
            payload = CPPDataPacker()
                    .add(type.id.toByte())
                    .add(address)
                    .build()
        }
    }

    override fun getPlaybackState(enablePlaybackNotification: Boolean, block: RequestParams.() -> Unit): Single<PlaybackInfo> {
        Timber.d("Create request. Get playback state")
        return execute<PlaybackInfo>(block) {
            feature = Features.AVRCPCommands.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.AVRCPCommands.Function.EnableMetadataNotification.id

            payload = CPPDataPacker()
                    .add(enablePlaybackNotification.compareTo(false).toByte())
                    .build()

            mapper = { message ->
                message.payload.unpacker().smallObject {
                    PlaybackInfo(it.listByte)
                }
            }
        }
    }
    // endregion

    // region Alarm
    override fun getAlarmState(block: RequestParams.() -> Unit): Single<AlarmState> {
        Timber.d("Create request. Set alarm state")
        return execute<AlarmState>(block) {
            feature = AlarmFeature.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = AlarmFeature.Function.AlarmState.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).byte
                        .let {
                            AlarmState.fromId(it)
                        }
            }
        }
    }

    override fun getAlarmInfo(block: RequestParams.() -> Unit): Single<AlarmInfo> {
        Timber.d("Create request. Set alarm info")
        return execute<AlarmInfo>(block) {
            feature = AlarmFeature.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = AlarmFeature.Function.AlarmInfo.id
            mapper = { message ->
                CPPDataUnpacker(message.payload).smallObject {
                    // Fields are parsed in strict wire order; the time is read as a signed Int
                    // before being widened to Long.
                    AlarmInfo(
                            state = AlarmState.fromId(it.byte),
                            timeUTC = it.int.toLong(),
                            snoozeDuration = it.short.toInt(),
                            snoozeButton = AlarmSnoozeButton.fromId(it.byte),
                            repeatSetting = it.boolean,
                            alarmTimeout = it.int,
                            alarmVolumeFinal = it.byte.toInt(),
                            backupTone = AlarmBackupTone.fromId(it.byte),
                            alarmSource = it.byte.toInt(),
                            backupSource = it.byte.toInt(),
                            alarmVolume = it.byte.toInt()
                    )
                }
            }
        }
    }

    override fun setAlarmTime(time: Long, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set alarm time")
        return execute(block) {
            feature = AlarmFeature.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = AlarmFeature.Function.AlarmTime.id
            // The time is written as 8 bytes into a fresh array, not through the packer.
            payload = ByteArray(8).apply { time.toUnsignedBytes(this) }
        }
    }

    override fun setAlarmSnooze(minutes: Int, snoozeButtonMask: AlarmSnoozeButton, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set alarm snooze")
        return execute(block) {
            feature = AlarmFeature.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = AlarmFeature.Function.AlarmSnooze.id

            payload = CPPDataPacker()
                    .add(minutes.toShort())
                    .add(snoozeButtonMask.id)
                    .build()
        }
    }

    override fun setAlarmRepeat(on: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set alarm repeat")
        return execute(block) {
            feature = AlarmFeature.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = AlarmFeature.Function.AlarmRepeat.id

            payload = CPPDataPacker().add(on).build()
        }
    }

    override fun setAlarmNoStreamTimeout(timeout: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set alarm no stream timeout")
        return execute(block) {
            feature = AlarmFeature.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = AlarmFeature.Function.AlarmTimeout.id

            payload = CPPDataPacker().add(timeout).build()
        }
    }

    override fun setAlarmVolume(volume: Int, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set alarm volume")
        return execute(block) {
            feature = AlarmFeature.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = AlarmFeature.Function.AlarmVolume.id

            payload = CPPDataPacker().add(volume.toByte()).build()
        }
    }

    override fun clearAlarm(continuePlayback: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Clear alarm")
        return execute(block) {
            feature = AlarmFeature.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = AlarmFeature.Function.ClearAlarm.id

            payload = CPPDataPacker().add(continuePlayback).build()
        }
    }

    override fun snoozeAlarm(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Snooze alarm")
        return execute(block) {
            feature = AlarmFeature.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = AlarmFeature.Function.SnoozeAlarm.id
        }
    }

    override fun stopAlarm(continuePlayback: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Stop alarm")
        return execute(block) {
            feature = AlarmFeature.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = AlarmFeature.Function.StopAlarm.id

            payload = CPPDataPacker().add(continuePlayback).build()
        }
    }

    override fun acknowledgeAlarm(sendPlayCommand: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Acknowledge alarm")
        return execute(block) {
            feature = AlarmFeature.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = AlarmFeature.Function.AckAlarm.id

            payload = CPPDataPacker().add(sendPlayCommand).build()
        }
    }

    // endregion

    // region Broadcast

    override fun setBroadcastMode(state: BroadcastState, audioOptions: BroadcastAudioOptions, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set broadcast mode")
        return execute(block) {
            feature = XUPBroadcast.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = XUPBroadcast.Function.EnterSetBroadcast.id

            payload = CPPDataPacker()
                    .add(state.id.toByte())
                    .add(
                            when {
                                // Audio takes precedence: when both flags are set, only 0x01 is
                                // sent.
                                audioOptions.audioAllowed -> 0x01.toByte()
                                audioOptions.videoAllowed -> 0x02.toByte()
                                else -> 0x00.toByte()
                            }
                    )
                    .build()
        }
    }

    override fun getBroadcastMode(block: RequestParams.() -> Unit): Single<BroadcastConfiguration> {
        Timber.d("Create request. Get broadcast mode")
        return execute<BroadcastConfiguration>(block) {
            feature = XUPBroadcast.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = XUPBroadcast.Function.CurrentBroadcastState.id

            mapper = { packet ->
                BroadcastConfiguration(
                        packet.payload.unpacker().byte.toInt().and(0xFF) != 0x01,
                        BroadcastAudioOptions(
                                audioAllowed = packet.payload.unpacker().byte.toInt().and(0xFF) == 0x01,
                                videoAllowed = packet.payload.unpacker().byte.toInt().and(0xFF) == 0x02))
            }
        }
    }

    override fun addReceiverToBroadcast(receiverAddress: MAC, mode: BroadcastAudioMode, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Add device from XUP $receiverAddress")
        return execute(block) {
            feature = XUPBroadcast.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = XUPBroadcast.Function.AddReceiver.id

            payload = CPPDataPacker()
                    .add(receiverAddress)
                    .add(when (mode) {
                        BroadcastAudioMode.MONO -> 0x00.toByte()
                        BroadcastAudioMode.STEREO -> 0x02.toByte()
                        BroadcastAudioMode.LEFT -> 0x04.toByte()
                        BroadcastAudioMode.RIGHT -> 0x06.toByte()
                    })
                    .build()
        }
    }

    override fun removeReceiverFromBroadcast(receiverAddress: MAC, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Remove device from XUP $receiverAddress")
        return execute(block) {
            feature = XUPBroadcast.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = XUPBroadcast.Function.RemoveReceiver.id

            payload = CPPDataPacker().add(receiverAddress).build()
        }
    }

    override fun getReceiverVariableAttributes(receiverAddress: MAC, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Get Receiver Variable Attributes device from $receiverAddress")
        return execute(block) {
            feature = XUPBroadcast.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = XUPBroadcast.Function.GetReceiverVariableAttributes.id

            payload = CPPDataPacker().add(receiverAddress).build()
        }
    }

    override fun getReceiverFixedAttributes(receiverAddress: MAC, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Get Receiver Fixed Attributes device from $receiverAddress")
        return execute(block) {
            feature = XUPBroadcast.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = XUPBroadcast.Function.GetReceiverFixedAttributes.id

            payload = CPPDataPacker().add(receiverAddress).build()
        }
    }

    override fun setStickyTWSOrPartyUpFlag(on: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set sticky")
        return execute(block) {
            feature = Features.EntityStatus.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = Features.EntityStatus.Function.Sticky_TWS_PartyUp_Flag.id

            payload = CPPDataPacker().add(on).build()
        }
    }


    override fun getStickyTWSOrPartyUpFlag(block: RequestParams.() -> Unit): Single<Boolean> {
        Timber.d("Create request. Get sticky")
        return execute<Boolean>(block) {
            feature = Features.EntityStatus.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = Features.EntityStatus.Function.Sticky_TWS_PartyUp_Flag.id

            mapper = { message ->
                CPPDataUnpacker(message.payload).let {
                    // An empty array reads as false; otherwise only a first byte of exactly 0x01
                    // counts as on.
                    it.byteArray.isNotEmpty() && it.byteArray[0] == 0x01.toByte()
                }
            }
        }
    }

    override fun getBlockPartyState(block: RequestParams.() -> Unit): Single<BlockPartyState> {
        Timber.d("Create request. Get block party state")
        return execute<BlockPartyState>(block) {
            feature = BlockPartyFeature.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = BlockPartyFeature.Function.BlockPartyState.id

            mapper = { message ->
                CPPDataUnpacker(message.payload).byte.let {
                    // Unknown state bytes, including 0, fall back to NONE.
                    when (it) {
                        0x02.toByte() -> BlockPartyState.ACTIVE
                        0x01.toByte() -> BlockPartyState.ACTIVATING
                        0x03.toByte() -> BlockPartyState.LEAVING
                        else -> BlockPartyState.NONE
                    }
                }
            }
        }
    }

    override fun setBlockPartyState(on: Boolean, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set block party state")
        return execute(block) {
            feature = BlockPartyFeature.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = BlockPartyFeature.Function.BlockPartyState.id

            payload = CPPDataPacker().add(on).build()
        }
    }


    override fun getBlockPartyInfo(block: RequestParams.() -> Unit): Single<BlockPartyInfo> {
        Timber.d("Create request. Get block party info")
        return execute<BlockPartyInfo>(block) {
            feature = BlockPartyFeature.FeatureSet
            type = CPPMessage.MessageType.GetRequest
            functionId = BlockPartyFeature.Function.BlockPartyInfo.id

            mapper = { message ->
                CPPDataUnpacker(message.payload).smallObject {
                    BlockPartyInfo(
                            allowedToJoin = it.boolean,
                            numberOfConnectedDevices = it.byte.toInt(),
                            maxNumberOfDevices = it.byte.toInt(),
                            connectedDevicesCanChangeSettings = it.boolean,
                            leaderMAC = MAC(it.byteArray)
                    )
                }
            }

        }
    }

    override fun kickMemberFromBlockParty(address: MAC, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Kick member($address) from block party")
        return execute(block) {
            feature = BlockPartyFeature.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = BlockPartyFeature.Function.KickName.id

            payload = CPPDataPacker().add(address).build()

        }
    }


    override fun setReceiverIdentificationSignal(destinationType: IndentificationSignalDestinationType, receiverAddress: MAC, indication: IndentificationSignal, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Set the state of a receiver identification signal")
        return execute(block) {
            feature = XUPBroadcast.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = XUPBroadcast.Function.GetReceiverVariableAttributes.id

            payload = CPPDataPacker().add(
                    when (destinationType) {
                        IndentificationSignalDestinationType.BLUETOOTH -> 0x00.toByte()
                        IndentificationSignalDestinationType.WIFI -> 0x01.toByte()
                    }).add(receiverAddress).add(when (indication) {
                IndentificationSignal.OFF -> 0x00.toByte()
                IndentificationSignal.ON -> 0x01.toByte()
                IndentificationSignal.ON_FAILED -> 0x02.toByte()
                IndentificationSignal.ON_PASSED -> 0x03.toByte()
            }).build()
        }
    }

    override fun sendDataOverBroadcast(packetId: Int, packageData: ByteArray, block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Send packageData over broadcast")
        return execute(block) {
            feature = XUPBroadcast.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = XUPBroadcast.Function.GetReceiverVariableAttributes.id

            // The data length is sent as a short ahead of the bytes, so payloads over 32767 bytes
            // wrap around.
            payload = CPPDataPacker().add(packetId).add(packageData.size.toShort()).add(packageData).build()
        }
    }

    override fun syncBroadcastVolume(block: RequestParams.() -> Unit): Completable {
        Timber.d("Create request. Sync Broadcast Volume")
        return execute(block) {
            feature = XUPBroadcast.FeatureSet
            type = CPPMessage.MessageType.SetRequest
            functionId = XUPBroadcast.Function.SyncBroadcastVolume.id

        }
    }

    // endregion

    // region Request execution

    // Rejects CPP messages whose function is unknown or newer than the feature version reported by the device
    override fun <T> executeRequest(request: Request<T>): Single<T> =
            Single.defer<T> {
                // Only CPP messages are checked against the feature map; any other request type
                // goes straight to the resolver without a version check.
                val message = request.message as? CPPMessage
                if (message != null) {
                    // The message carries a feature descriptor, and the mapper turns it into the
                    // numeric ID the device reported during discovery. Before discoverFeatures has
                    // run, the lookup can fail and every CPP request is rejected here.
                    val featureID = featureMapper.getFeatureID(message.feature)
                    val feature: Feature? = Features.getFeature(featureID)
                    val featureInfo = featureMapper.getFeature(featureID)
                    if (feature != null && featureInfo != null) {
                        val function = feature.functions.find { it.id == message.functionId }
                        // A function is allowed only when it is listed for the feature and its
                        // minimum version is at or below the version the device reported. For
                        // example, minSupportedVersion 2 against a reported version 1 is rejected
                        // without anything being sent.
                        if (function != null && function.minSupportedVersion <= featureInfo.version) {
                            resolver.executeCommand(request)
                        } else {
                            Single.error<T>(UnsupportedCommandException("Function ${message.functionId} on feature ${feature.name} unsupported"))
                        }
                    } else {
                        // This branch covers both a feature that is unknown locally and one the
                        // device never reported. The ID is logged in hex because no feature name
                        // is available.
                        Single.error<T>(UnsupportedCommandException("Function ${message.functionId} on feature ${featureID.toHex()} unsupported"))
                    }
                } else {
                    resolver.executeCommand(request)
                }
            }

    /**
     * This is the Unit form used by Completable setters: the resolver's result is dropped and only
     * completion or error is kept.
     */
    private fun executeRequest(request: Request<Unit>): Completable =
            Single.defer { executeRequest<Unit>(request) }.ignoreElement()

    /**
     * Wrapping the build in defer means each subscription builds a fresh request with current
     * defaults. Re-subscribing, for example on retry, sends a new request rather than reusing one.
     */
    private fun <T> execute(paramEditor: RequestParams.() -> Unit, block: CPPGetRequestDSL<T>.() -> Unit): Single<T> =
            Single.defer<T> {
                // Default params are built first and the caller's editor runs on them afterwards,
                // so per-call edits override the conductor defaults. Swapping these two steps
                // would silently discard the caller's edits.
                val request = get(buildDefaultParams(), block)
                paramEditor(request.params)
                executeRequest(request)
            }

    /**
     * This mirrors the get variant for set requests, with the same rule that caller edits are
     * applied after the defaults.
     */
    private fun execute(paramEditor: RequestParams.() -> Unit, block: CPPSetRequestDSL.() -> Unit): Completable =
            Completable.defer {
                val request = set(buildDefaultParams(), block)
                paramEditor(request.params)
                executeRequest(request)
            }

    // endregion
}
