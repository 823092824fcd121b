/*
 * Extension helpers that read device state or make a device act. Party-up status comes from the
 * grouping manager's controller when one exists for the device address; otherwise the device
 * itself is asked for its broadcast mode. Double-up status and battery announcements depend on the
 * concrete device type. An EQ profile counts as flat when every band is zero.
 */
package com.garnelix.ue.boom.core.utils

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.grouping.GroupingManager
import com.garnelix.ue.centurion.grouping.utils.isEnabled
import com.garnelix.ue.centurion.grouping.utils.toGroupingBroadcasterState
import com.garnelix.ue.centurion.legacy.ILegacyDevice
import com.garnelix.ue.centurion.legacy.spp.LegacySPPDevice
import com.garnelix.ue.centurion.utils.getSoundProfile
import io.reactivex.Completable
import io.reactivex.Single
import unsigned.toUInt

/**
 * The controller's state is wrapped in Single.just without asking the device; the device query
 * runs only when getController returns null.
 */
fun Device.isPartyUpEnabled(groupingManager: GroupingManager): Single<Boolean> =
    groupingManager.getController(this.address)?.let { Single.just(it.broadcasterState.isEnabled()) }
        ?: this.getBroadcastMode().map { it.broadcastState.toGroupingBroadcasterState().isEnabled() }

/**
 * Non-legacy devices report false at once, with no call to the device.
 */
fun Device.isDoubleUpEnabled(): Single<Boolean> =
    if (this is ILegacyDevice) {
        this.getDeviceStreamingStatus()
            .map { streamingStatus -> streamingStatus.isDevicePairedStatus() }
    } else {
        Single.just(false)
    }

fun Device.announceBatteryLevel(): Completable =
    when (this) {
        is LegacySPPDevice -> this.announceBatteryLevel()
        is CPPDevice -> this.getBatteryInfo()
            .flatMapCompletable { this.emitSound(getSoundProfile(it)) }
        else -> Completable.error(IllegalArgumentException("Device type javaClass is not supported"))
    }

/**
 * An empty band list returns true, since the loop never finds a nonzero band.
 */
fun EQProfile.isFlat(): Boolean {
    getBands().forEach {
        if (it.toUInt() != 0) {
            return false
        }
    }
    return true
}
