/*
 * Declares the request surface a CPP-type device offers the rest of the app: a few fixed limits
 * and sentinels, a feature mapper, and a long list of device operations wrapped in RxJava 2 types.
 * Operations that only report success or failure return Completable, while reads return Single
 * carrying one parsed object, a raw Int, a String or a list. Nearly every operation ends with an
 * optional block that receives the RequestParams for that request, and the default empty lambda
 * leaves those params untouched. Several features are split into a count call plus indexed reads,
 * or into families of calls that share a file number or feature id.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.Device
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
import com.garnelix.ue.centurion.cpp.ota.StrettoCommand
import com.garnelix.ue.centurion.devicedata.DeviceGroupType
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.messaging.RequestParams
import com.garnelix.ue.centurion.utils.MAC

import io.reactivex.Completable
import io.reactivex.Single

import java.util.Date

/**
 * Extends Device and fixes its type to CPP, so code holding a plain Device can check type before
 * treating it as this interface.
 */
interface ICPPDevice : Device {

    /**
     * These are compile-time constants, inlined at each use site, so changing one means rebuilding
     * every caller that reads it.
     */
    companion object {
        /**
         * A plain Int bound; no method here takes a volume argument, so it is applied wherever
         * callers build volume values.
         */
        const val VOLUME_LEVEL_MAX = 31
        /**
         * The side-tone constants are Long while getSideToneLevel and setSideToneLevel use Int, so
         * Kotlin needs an explicit conversion before comparing them.
         */
        const val SIDETONE_OFF_VALUE = -1L
        const val SIDETONE_LEVEL_MAX = 10L
        /**
         * Both sentinels lie inside UEID_MIN..UEID_MAX, which spans every Int, so a range check
         * never rejects them; 0 and -1 must be tested for explicitly.
         */
        const val UEID_INVALID = 0
        const val UEID_UNCLAIMED = -1

        /**
         * A fixed local bound; getMaxNameLength asks the device for its own value as a separate
         * request.
         */
        const val NAME_MAX_SIZE = 48
        const val UEID_MIN = Int.MIN_VALUE
        const val UEID_MAX = Int.MAX_VALUE
    }

    /**
     * A getter with no backing field, so every read returns CPP, and implementers inherit it
     * unless they override it.
     */
    override val type: DeviceGroupType get() = DeviceGroupType.CPP


    /**
     * Read synchronously, unlike discoverFeatures, which emits an IFeatureMapper through a Single;
     * isFeatureSupported likewise returns a plain Boolean, so callers get the answer without
     * subscribing.
     */
    val featureMapper: IFeatureMapper

    /**
     * Returns true if the Feature is supported by the device.
     */
    fun isFeatureSupported(featureID: Int): Boolean


    fun restWaspVolume(
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun startWiFiScanning(
        block: (RequestParams) -> Unit = {}
    ): Single<Int>

    fun getOutdoorMode(
        block: (RequestParams) -> Unit = {}
    ): Single<Boolean>

    fun setOutdoorMode(
        enabled: Boolean,
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun getBroadcasterInfo(
        block: (RequestParams) -> Unit = {}
    ): Single<BroadcasterInfo>

    fun stopReceiver(
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun getAudioStreamData(
        block: (RequestParams) -> Unit = {}
    ): Single<TokenInfo>

    /**
     * Takes a token string and an Int offset, whereas getAudioStreamData hands back a TokenInfo
     * object rather than these two raw values.
     */
    fun setAudioStreamData(
        streamToken: String,
        offset: Int,
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun sendEOF(
        block: (RequestParams) -> Unit = {}
    ): Single<Int>

    fun getAudioActiveDevice(
        block: (RequestParams) -> Unit = {}
    ): Single<MAC>

    fun startOTA(
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun getMaxNameLength(
        block: (RequestParams) -> Unit = {}
    ): Single<Int>

    fun logoutAVS(
        block: (RequestParams) -> Unit = {}
    ): Completable

    /**
     * Takes the FarFiledStateFlags type, but getFarFieldState returns a raw Int, so reading the
     * state back means mapping the Int yourself; the same enum-in, Int-out split holds for voice
     * assistant mode, trigger word language, OTA install mode and AVS locale.
     */
    fun setFarFieldState(
        state: FarFiledStateFlags,
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun getFarFieldState(
        block: (RequestParams) -> Unit = {}
    ): Single<Int>

    fun startBroadcast(
        channelPos: Int,
        block: (RequestParams) -> Unit = {}
    ): Completable

    /**
     * Here and in upgradeCommand the block is a lambda with RequestParams as receiver, so inside
     * the braces its members are used directly, while the other methods pass RequestParams in as
     * the lambda's parameter. The StrettoCommand is sent with an explicit length next to the
     * commandData bytes.
     */
    fun upgradeData(
        command: StrettoCommand, length: Int,
        commandData: ByteArray,
        block: RequestParams.() -> Unit = {}
    ): Completable


    /**
     * The default blockSize of 384 applies whenever a caller passes only connect, as in
     * upgradeCommand(true).
     */
    fun upgradeCommand(

        connect: Boolean,
        blockSize: Int = 384,
        block: RequestParams.() -> Unit = {}
    ): Completable

    fun connectDongle(
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun audioSourceWaspRoleResponse(
        isGranted: Boolean,
        peerMac: MAC,
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun setDoNotDisturbMode(
        on: Boolean,
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun getDoNotDisturbMode(
        block: (RequestParams) -> Unit = {}
    ): Single<Boolean>

    fun getLog(
        block: (RequestParams) -> Unit = {}
    ): Single<ByteArray>


    fun getDefaultName(
        block: (RequestParams) -> Unit = {}
    ): Single<String>


    fun setVoiceAssistantMode(
        mode: VoiceAssistantMode,
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun getVoiceAssistantMode(
        block: (RequestParams) -> Unit = {}
    ): Single<Int>

    fun triggerVoiceCommand(
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun startVoiceAssistantSession(
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun stopVoiceAssistantSession(
        block: (RequestParams) -> Unit = {}
    ): Completable

    /**
     * Read SideTone value from device
     */
    fun getSideToneLevel(
        block: (RequestParams) -> Unit = {}
    ): Single<Int>

    /**
     * Write SideTone value to device
     */
    fun setSideToneLevel(
        level: Int,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun getAutoSleepTime(
        block: (RequestParams) -> Unit = {}
    ): Single<Int>


    fun setAutoSleepTime(
        time: Int,
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun getReceiverStatus(
        block: (RequestParams) -> Unit = {}
    ): Single<ReceiverStatus>

    fun getActiveSource(
        block: (RequestParams) -> Unit = {}
    ): Single<ChannelSource>

    fun setActiveSource(
        source: ChannelSource,
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun getCurrentSource(
        block: (RequestParams) -> Unit = {}
    ): Single<ChannelSource>

    fun getAvailableSources(
        block: (RequestParams) -> Unit = {}
    ): Single<List<ChannelSource>>

    fun getBroadcasterStatus(
        block: (RequestParams) -> Unit = {}
    ): Single<BroadcasterStatus>

    /**
     * Takes the BroadcasterInfo type that getBroadcasterInfo emits, so a value read there can be
     * passed straight in, plus an Int channel position like the one startBroadcast takes.
     */
    fun startReceiver(
        info: BroadcasterInfo,
        channelPosition: Int,
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun stopBroadcast(
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun getLanguageCapability(
        block: (RequestParams) -> Unit = {}
    ): Single<Int>


    fun getTriggerWordLanguage(
        block: (RequestParams) -> Unit = {}
    ): Single<Int>


    fun setTriggerWordLanguage(
        language: WakeWordLanguage,
        block: (RequestParams) -> Unit = {}
    ): Completable

    /**
     * Read EQ Information from device
     */
    fun getEQ(
        block: (RequestParams) -> Unit = {}
    ): Single<EQInfo>

    /**
     * Read EQ Modes(presets) from Device
     */
    fun getEQModes(
        block: (RequestParams) -> Unit = {}
    ): Single<List<EQSetting>>

    /**
     * Write EQ Information to device
     */
    fun setEQ(
        eqInfo: EQInfo,
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun getOTAInfo(
        block: (RequestParams) -> Unit = {}
    ): Single<OTAInfo>

    fun initiateOTACheck(
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun abortOTA(
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun installOTA(
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun setOTAInstallMode(
        mode: OTAInstallMode,
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun otaInstallMode(
        block: (RequestParams) -> Unit = {}
    ): Single<Int>

    fun disableOTA(
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun setOTAServerHostname(
        host: String,
        block: (RequestParams) -> Unit = {}
    ): Completable

    /**
     * Get Hardware Information from device
     */
    fun getHardwareInfo(
        block: (RequestParams) -> Unit = {}
    ): Single<HardwareInfo>

    fun getProtocolVersion(
        block: (RequestParams) -> Unit = {}
    ): Single<ProtocolInfo>


    fun getWaspState(
        block: (RequestParams) -> Unit = {}
    ): Single<WASPState>


    /**
     * The region goes in as a raw Int but comes back wrapped in WiFiRegionInfo from getWiFiRegion.
     */
    fun setWiFiRegion(
        region: Int,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun getWiFiRegion(
        block: (RequestParams) -> Unit = {}
    ): Single<WiFiRegionInfo>


    fun getCurrentIP(
        block: (RequestParams) -> Unit = {}
    ): Single<IPInfo>


    /**
     * fileErase, fileOpen, fileRead, fileWrite, fileSize and fileClose each take the same Int
     * fileNumber to select the file; their signatures impose no call order among them.
     */
    fun fileErase(
        fileNumber: Int,
        block: (RequestParams) -> Unit = {}
    ): Completable


    /**
     * bytesToWrite is passed separately from fileData, so the count and the array size are two
     * values the caller must keep consistent.
     */
    fun fileWrite(
        fileNumber: Int,
        bytesToWrite: Int,
        fileData: ByteArray,
        block: (RequestParams) -> Unit = {}
    ): Completable


    /**
     * Joining takes a method and an Int group id, while leaveWaspGroup identifies its target by
     * MAC instead.
     */
    fun enterWaspGroup(
        method: WASPGroupMethod,
        groupID: Int,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun fileClose(
        fileNumber: Int,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun getWaspWifiSettings(
        block: (RequestParams) -> Unit = {}
    ): Single<WASPWiFiSettings>


    /**
     * The settings go in as four separate arguments but come back bundled in WASPWiFiSettings;
     * setWaspAudioMode and setWaspGroupOptions follow the same split against getWaspAudioMode and
     * getWaspGroupOptions.
     */
    fun setWaspWifiSettings(
        channel: Int,
        latency: Int,
        quality: WASPAudioQuality,
        repeat: Int,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun getWaspInfo(
        block: (RequestParams) -> Unit = {}
    ): Single<WASPInfo>


    /**
     * Each call carries the total header size and an offset and length pair alongside the bytes,
     * and emits one FileHeaderInfo in return.
     */
    fun sendFileHeader(
        totalHeaderSize: Int, hdOffset: Int, hdLength: Int,
        hdData: ByteArray,
        block: (RequestParams) -> Unit = {}
    ): Single<FileHeaderInfo>


    fun getConnectionInfo(
        block: (RequestParams) -> Unit = {}
    ): Single<ConnectionInfo>


    fun getConnectionStatus(
        block: (RequestParams) -> Unit = {}
    ): Single<ConnectionStatus>


    fun fileSize(
        fileNumber: Int,
        block: (RequestParams) -> Unit = {}
    ): Single<FileSizeData>


    fun getWaspGroupOptions(
        block: (RequestParams) -> Unit = {}
    ): Single<WASPGroupOptions>


    /**
     * Reads a list beginning at startIndex; getFeatureCount and getFeature(featureId) are separate
     * requests for the total and for a single feature.
     */
    fun getFeatures(
        startIndex: Int,
        block: (RequestParams) -> Unit = {}
    ): Single<List<FeatureInfo>>


    fun forgetWifi(
        index: Int,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun deleteAlert(
        alertID: String,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun getWaspAudioMode(
        block: (RequestParams) -> Unit = {}
    ): Single<WASPAudioMode>


    fun getSmartEQState(
        block: (RequestParams) -> Unit = {}
    ): Single<SmartEQInfo>


    fun setSmartEQState(
        enabled: Boolean,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun fileOpen(
        fileNumber: Int,
        fileAccess: FileAccess,
        block: (RequestParams) -> Unit = {}
    ): Completable


    /**
     * bytesToRead is the requested amount, and the result arrives as FileReadData rather than a
     * bare ByteArray.
     */
    fun fileRead(
        fileNumber: Int,
        bytesToRead: Int,
        block: (RequestParams) -> Unit = {}
    ): Single<FileReadData>


    fun setAudioMode(
        audioMode: AudioMode.Mode,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun getBTState(
        block: (RequestParams) -> Unit = {}
    ): Single<Int>

    fun setStereoBalance(
        weight: Int,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun stopWifiScan(
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun getMicMuteStatus(
        block: (RequestParams) -> Unit = {}
    ): Single<Boolean>


    fun setMicMuteStatus(
        on: Boolean,
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun discoverFeatures(
        block: (RequestParams) -> Unit = {}
    ): Single<IFeatureMapper>


    fun getFeature(
        featureId: Int, block: (RequestParams) -> Unit = {}
    ): Single<FeatureInfo>


    fun getPowerState(
        block: (RequestParams) -> Unit = {}
    ): Single<Boolean>


    fun setDeviceDiscoverable(
        block: (RequestParams) -> Unit = {}
    ): Completable


    /**
     * An indexed read paired with getConnectedDeviceNum; alerts (alertCount with getAlertInfo) and
     * associations (getAssociatedCount with getAssociatedInfo) use the same count-then-index
     * shape. The count and each item are separate requests, and the Int index carries no bound in
     * its type.
     */
    fun getConnectedDeviceInfo(
        index: Int,
        block: (RequestParams) -> Unit = {}
    ): Single<ConnectedDeviceInfo>


    fun getConnectedDeviceName(
        mac: MAC,
        block: (RequestParams) -> Unit = {}
    ): Single<String>


    fun getDeviceConnectStatus(
        mac: MAC,
        block: (RequestParams) -> Unit = {}
    ): Single<Boolean>


    fun getConnectedDeviceNum(
        block: (RequestParams) -> Unit = {}
    ): Single<Int>


    fun getMAC(
        block: (RequestParams) -> Unit = {}
    ): Single<MAC>


    fun leaveWaspGroup(
        target: MAC,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun setWaspAudioMode(
        mode: WASPGroupAudioMode, channel: WASPAudioChannel, balance: Int,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun setWaspGroupOptions(
        enableSmartPower: Boolean, enableSticky: Boolean, enablePromiscuous: Boolean, audioSwitch: WASPAudioSwitch,
        block: (RequestParams) -> Unit = {}
    ): Completable


    /**
     * currentTime is an Int while scheduledTime is a java.util.Date, so the two times travel in
     * different forms; alertID is the same String that deleteAlert takes.
     */
    fun setAlert(
        currentTime: Int,
        type: AlertType,
        alertID: String,
        scheduledTime: Date,
        block: (RequestParams) -> Unit = {}
    ): Completable


    /**
     * First of three associateWiFi overloads: this one names the network by security type and
     * SSID, the next adds a channel and BSSID bytes, and the last picks an entry by index. Since
     * the second overload's channel and BSSID have no defaults, a call with just a type and SSID
     * resolves here.
     */
    fun associateWiFi(
        securityType: WifiSecurityType,
        SSIDName: String,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun associateWiFi(
        securityType: WifiSecurityType,
        SSIDName: String,
        channel: Int,
        BSSID: ByteArray,
        block: (RequestParams) -> Unit = {}
    ): Completable


    /**
     * A call with a single Int resolves to this overload; forgetWifi takes an Int index in the
     * same way.
     */
    fun associateWiFi(
        index: Int,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun alertCount(
        block: (RequestParams) -> Unit = {}
    ): Single<Int>


    fun setAuthentication(
        authenticationItem: WifiAuthenticationItem,
        value: String,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun setVoiceNotificationStatus(
        on: Boolean,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun getVoiceNotificationStatus(
        block: (RequestParams) -> Unit = {}
    ): Single<Boolean>


    /**
     * Each call carries a sequence number, an image offset and a length next to the data bytes,
     * and emits one Int in return; length and the array size are kept consistent by the caller.
     */
    fun downloadImageData(
        sequenceNum: Int,
        imageOffset: Int,
        length: Int,
        imageData: ByteArray,
        block: (RequestParams) -> Unit = {}
    ): Single<Int>


    fun getAlertInfo(
        index: Int,
        block: (RequestParams) -> Unit = {}
    ): Single<AlertInfo>


    fun setAVSLocale(
        localeId: AVSLocale,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun getAVSLocale(
        block: (RequestParams) -> Unit = {}
    ): Single<Int>


    fun setAVSID(
        clientID: String,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun getAVSid(
        block: (RequestParams) -> Unit = {}
    ): Single<String>


    fun eraseClientId(
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun getFeatureCount(
        block: (RequestParams) -> Unit = {}
    ): Single<Int>


    fun getAssociatedInfo(
        index: Int,
        block: (RequestParams) -> Unit = {}
    ): Single<AssociationInfo>


    fun getAssociatedCount(
        block: (RequestParams) -> Unit = {}
    ): Single<Int>


    /**
     * AVS credentials travel as plain Strings: setAVSID and getAVSid, and this setter with
     * getAvsRefreshToken, form write/read pairs, while eraseClientId and logoutAVS take only the
     * optional block.
     */
    fun setAVSRefreshToken(
        refreshToken: String,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun getAvsRefreshToken(
        block: (RequestParams) -> Unit = {}
    ): Single<String>


    fun getAVSClientState(
        block: (RequestParams) -> Unit = {}
    ): Single<Int>


    fun setVoiceCommandListen(
        enableMuteFlag: Boolean,
        block: (RequestParams) -> Unit = {}
    ): Completable


    fun setANCStatus(
        on: Boolean,
        block: (RequestParams) -> Unit = {}
    ): Completable

    fun getANCStatus(
        block: (RequestParams) -> Unit = {}
    ): Single<Boolean>

    /**
     * Like restWaspVolume, this takes nothing but the optional block and signals only completion
     * or error.
     */
    fun resetVolume(block: (RequestParams) -> Unit =
        {}
    ): Completable

}
