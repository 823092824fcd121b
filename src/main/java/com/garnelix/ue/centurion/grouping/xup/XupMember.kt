/*
 * Mutable state of a known receiver, created from a broadcast receiver report and refreshed by
 * update() on each later report. A status ignore time on the SystemClock.elapsedRealtime clock
 * shields the status field from updates for timeout after it is set. Subclasses may redefine that
 * check.
 */
package com.garnelix.ue.centurion.grouping.xup

import android.os.SystemClock

import com.garnelix.ue.centurion.grouping.GroupingMember
import com.garnelix.ue.centurion.grouping.constants.GroupingReceiverState
import com.garnelix.ue.centurion.xup.BroadcastReceiverInfo

/**
 * Represents the state of a known receiver.
 */
open class XupMember(
    name: String?,
    color: Int,
    address: String,
    isVolumeSynced: Boolean,
    batteryLevel: Int,
    status: XupReceiverStatus,
    connectionState: GroupingReceiverState,
    nameRevision: Int,
    val timeout: Long,
    var serialNumber: String = "",
    var isCharging: Boolean? = null,
) : GroupingMember(name, address, color, connectionState) {

    /**
     * Cleared by update() when a report carries a different name revision; it is never set true
     * there.
     */
    var isNameFresh: Boolean = false
    var isFoundByBLE: Boolean = false
    var lastTimeSeen: Long = 0
    /**
     * Reference time for isUpdateIgnored; 0 means unset.
     */
    var statusIgnoreTime: Long = 0
    var isVolumeSynced: Boolean = isVolumeSynced
    var batteryLevel: Int = batteryLevel
    var status: XupReceiverStatus = status
    var nameRevision: Int = nameRevision


    /**
     * Example: set at 10_000 with timeout 20_000, a report at 25_000 is ignored (15_000 < 20_000),
     * one at 31_000 is not. With statusIgnoreTime 0 it is true only while device uptime is below
     * timeout.
     */
    open val isUpdateIgnored: Boolean
        get() = SystemClock.elapsedRealtime() - statusIgnoreTime < timeout

    /**
     * Update the member's values from a [BroadcastReceiverInfo]
     */
    fun update(info: BroadcastReceiverInfo) {
        color = info.deviceColor
        address = info.address.address
        isVolumeSynced = !info.isNonZeroVolumeOffset
        batteryLevel = info.batteryLevel

        // The status is refreshed unless updates are ignored, and always while secured or powered off.
        if (!isUpdateIgnored || status == XupReceiverStatus.SECURED || status == XupReceiverStatus.POWER_OFF) {
            status = XupReceiverStatus.getStatus(info.deviceStatus)
        }

        // Connection state always follows the report, even while status updates are ignored.
        connectionState = GroupingReceiverState.from(info.deviceStatus)
        // Must run before nameRevision is overwritten; a new revision marks the name stale.
        isNameFresh = isNameFresh && nameRevision == info.nameRevision
        nameRevision = info.nameRevision
        isCharging = info.isCharging
    }

    override fun toString(): String {
        return "XupMember(address=$address, name=$name, color=$color, state=$connectionState, serialNumber=$serialNumber)"
    }

    companion object {
        fun from(info: BroadcastReceiverInfo, timeout: Long): XupMember {
            return XupMember(
                null,
                info.deviceColor,
                info.address.address,
                !info.isNonZeroVolumeOffset,
                info.batteryLevel,
                XupReceiverStatus.getStatus(info.deviceStatus),
                GroupingReceiverState.from(info.deviceStatus),
                info.nameRevision,
                timeout,
                isCharging = info.isCharging
            )
        }
    }

}
