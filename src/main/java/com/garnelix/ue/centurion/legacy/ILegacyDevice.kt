/*
 * Declares the legacy-protocol device contract: reads return a Single and commands return a
 * Completable. Every operation takes an optional buildParams callback that edits the request's
 * RequestParams and does nothing by default. Implementations inherit the Legacy group type from a
 * default getter.
 */
package com.garnelix.ue.centurion.legacy

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.alarm.AlarmBackupTone
import com.garnelix.ue.centurion.alarm.AlarmSnoozeInfo
import com.garnelix.ue.centurion.avrcp.PlaybackMetadata
import com.garnelix.ue.centurion.avrcp.PlaybackMetadataType
import com.garnelix.ue.centurion.devicedata.DeviceGroupType
import com.garnelix.ue.centurion.legacy.devicedata.HardwareInfo
import com.garnelix.ue.centurion.legacy.devicedata.AudioRouting
import com.garnelix.ue.centurion.legacy.devicedata.ChargingInfo
import com.garnelix.ue.centurion.legacy.devicedata.DeviceStreamingStatus
import com.garnelix.ue.centurion.legacy.devicedata.OTAStatus
import com.garnelix.ue.centurion.legacy.devicedata.Partition
import com.garnelix.ue.centurion.legacy.devicedata.PartitionTable
import com.garnelix.ue.centurion.legacy.devicedata.SonificationProfile
import com.garnelix.ue.centurion.messaging.RequestParams
import com.garnelix.ue.centurion.utils.MAC
import io.reactivex.Completable
import io.reactivex.Single

/**
 * A device speaking the legacy (pre-CPP) protocol: the Device operations plus the commands only
 * legacy speakers have (16/32-step volume, DoubleUp routing and streaming status, alarm fields,
 * partitions and OTA steps).
 */
interface ILegacyDevice : Device {

    /**
     * A default getter, so an implementer gets Legacy without overriding type.
     */
    override val type: DeviceGroupType
        get() = DeviceGroupType.Legacy

    fun getAlarmBackupTone(buildParams: (RequestParams) -> Unit = {}): Single<AlarmBackupTone>

    fun getHardwareInfo(buildParams: (RequestParams) -> Unit = {}): Single<HardwareInfo>

    /**
     * The 32-step and 16-step volume reads and writes are separate calls, and the interface puts
     * no bound on volume.
     */
    fun get32Volume(buildParams: (RequestParams) -> Unit = {}): Single<Int>

    fun set32Volume(volume: Int, buildParams: (RequestParams) -> Unit = {}): Completable

    fun get16Volume(buildParams: (RequestParams) -> Unit = {}): Single<Int>

    fun set16Volume(volume: Int, buildParams: (RequestParams) -> Unit = {}): Completable

    fun getSonificationProfile(buildParams: (RequestParams) -> Unit = {}): Single<SonificationProfile>

    fun setSonificationProfile(profile: SonificationProfile, buildParams: (RequestParams) -> Unit = {}): Completable

    fun getDeviceStreamingStatus(buildParams: (RequestParams) -> Unit = {}): Single<DeviceStreamingStatus>

    fun getAudioRouting(buildParams: (RequestParams) -> Unit = {}): Single<AudioRouting>

    fun setAudioRouting(mode: AudioRouting, buildParams: (RequestParams) -> Unit = {}): Completable

    fun getChargingInfo(buildParams: (RequestParams) -> Unit = {}): Single<ChargingInfo>

    fun beginDeviceDiscoveryMode(buildParams: (RequestParams) -> Unit = {}): Completable

    fun stopRestreamingMode(buildParams: (RequestParams) -> Unit = {}): Completable

    fun announceBatteryLevel(buildParams: (RequestParams) -> Unit = {}): Completable

    /**
     * toSlave and adjustAction are passed as raw values, with no range declared in the interface.
     */
    fun adjustVolume(toSlave: Boolean, adjustAction: Int, buildParams: (RequestParams) -> Unit = {}): Completable

    /**
     * The alarm snooze, volume and repeat fields are read with one call each, and this interface
     * has no matching setters for them.
     */
    fun getAlarmSnooze(buildParams: (RequestParams) -> Unit = {}): Single<AlarmSnoozeInfo>

    fun getAlarmVolume(buildParams: (RequestParams) -> Unit = {}): Single<Int>

    fun getAlarmRepeat(buildParams: (RequestParams) -> Unit = {}): Single<Boolean>

    /**
     * OTA status is the only OTA step with both a getter and a setter.
     */
    fun getOTAStatus(buildParams: (RequestParams) -> Unit = {}): Single<OTAStatus>

    fun setOTAStatus(status: OTAStatus, buildParams: (RequestParams) -> Unit = {}): Completable

    fun getPartitionFive(buildParams: (RequestParams) -> Unit = {}): Single<Partition>

    /**
     * The mount state is exchanged as an Int mask, which is set through setPartitionMountState.
     */
    fun getPartitionMountState(buildParams: (RequestParams) -> Unit = {}): Single<Int>

    fun setPartitionMountState(mask: Int, buildParams: (RequestParams) -> Unit = {}): Completable

    /**
     * partition and priority are Ints here, whereas erasePartition and runDFU take the partition
     * number as a Byte.
     */
    fun mountPartition(partition: Int, priority: Int, buildParams: (RequestParams) -> Unit = {}): Completable

    fun getPartitionState(buildParams: (RequestParams) -> Unit = {}): Single<PartitionTable>

    fun getGestureState(buildParams: (RequestParams) -> Unit = {}): Single<Boolean>

    fun setGestureState(on: Boolean, buildParams: (RequestParams) -> Unit = {}): Completable

    /**
     * Yields the address as a MAC rather than as a string.
     */
    fun getBlockPartyCurrentStreamingDeviceAddress(buildParams: (RequestParams) -> Unit = {}): Single<MAC>

    /**
     * Takes the metadata type and a MAC alongside the usual params.
     */
    fun getPlaybackMetadataSync(type: PlaybackMetadataType, mac: MAC, buildParams: (RequestParams) -> Unit = {}): Single<PlaybackMetadata>

    /**
     * The NOP command, which completes with no value.
     */
    fun NOP(buildParams: (RequestParams) -> Unit = {}): Completable

    /**
     * Writes the given bytes as they are; the interface sets no size limit.
     */
    fun writeSQIF(data: ByteArray, buildParams: (RequestParams) -> Unit = {}): Completable

    fun erasePartition(partitionNumber: Byte, buildParams: (RequestParams) -> Unit = {}): Completable

    fun validateSQIF(buildParams: (RequestParams) -> Unit = {}): Completable

    fun runDFU(partitionNumber: Byte, buildParams: (RequestParams) -> Unit = {}): Completable

    fun cancelOTA(buildParams: (RequestParams) -> Unit = {}): Completable

    /**
     * The notification mask is written, and read back, as a plain Int.
     */
    fun setEnabledNotificationsMask(mask: Int, buildParams: (RequestParams) -> Unit = {}): Completable

    fun getEnabledNotificationsMask(buildParams: (RequestParams) -> Unit = {}): Single<Int>

    /**
     * A separate command from the mask setter, taking no parameters beyond buildParams.
     */
    fun enableTrackLengthNotifications(buildParams: (RequestParams) -> Unit = {}): Completable
}
