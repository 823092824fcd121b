/*
 * Receiver entry whose status updates are held back whenever any ignore time is set, not just
 * within the timeout window. It is built from a broadcast receiver report with no name and an
 * empty serial number. XupMember.update keeps it current.
 */
package com.garnelix.ue.centurion.grouping.xup

import com.garnelix.ue.centurion.grouping.constants.GroupingReceiverState
import com.garnelix.ue.centurion.xup.BroadcastReceiverInfo

class XupAlternativeMember(
    name: String?,
    color: Int,
    address: String,
    isVolumeSynced: Boolean,
    batteryLevel: Int,
    status: XupReceiverStatus,
    connectionState: GroupingReceiverState,
    nameRevision: Int,
    timeout: Long
) : XupMember(
    name,
    color,
    address,
    isVolumeSynced,
    batteryLevel,
    status,
    connectionState,
    nameRevision,
    timeout
) {
    override fun toString(): String {
        return "XupAlternativeMember(address=$address, name=$name, color=$color, state=$connectionState, serialNumber=$serialNumber)"
    }

    /**
     * Any positive statusIgnoreTime returns true however long ago it was set, so update() then
     * refreshes status only while it is SECURED or POWER_OFF.
     */
    override val isUpdateIgnored: Boolean
        get() = statusIgnoreTime > 0

    companion object {
        /**
         * Unlike XupMember.from, isCharging is not passed, so it stays null until the first
         * update().
         */
        fun from(info: BroadcastReceiverInfo, timeout: Long): XupAlternativeMember {
            return XupAlternativeMember(
                null,
                info.deviceColor,
                info.address.address,
                !info.isNonZeroVolumeOffset,
                info.batteryLevel,
                XupReceiverStatus.getStatus(info.deviceStatus),
                GroupingReceiverState.from(info.deviceStatus),
                info.nameRevision,
                timeout
            )
        }
    }

}
