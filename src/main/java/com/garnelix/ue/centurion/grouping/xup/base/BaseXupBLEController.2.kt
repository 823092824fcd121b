package com.garnelix.ue.centurion.grouping.xup.base

import com.garnelix.ue.centurion.ble.BLEAdvertisementPackageReceivedEvent
import com.garnelix.ue.centurion.ble.LegacyBLEAdvertisementInfo
import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.xup.BroadcastReceiverInfo

internal fun BLEAdvertisementPackageReceivedEvent.isReceiverConnected(broadcasterAddress: String): Boolean {
    val info = info as? LegacyBLEAdvertisementInfo
    return info != null
        && info.broadcastStatus.isPlaying()
        && info.broadcastMAC.address == broadcasterAddress
}

internal fun BLEAdvertisementPackageReceivedEvent.isReceiverDisconnected(broadcasterAddress: String): Boolean {
    val info = info as? LegacyBLEAdvertisementInfo
    // Packets that are not legacy advertisements count as neither connected nor disconnected, so
    // both checks can be false for the same event.
    return if (info != null) {
        !info.broadcastStatus.isPlaying()
            || info.broadcastMAC.address != broadcasterAddress
    } else false
}

internal fun LegacyBLEAdvertisementInfo.toBroadcastReceiverInfo(
    broadcasterAddress: String,
    receiverAddress: String
): BroadcastReceiverInfo {
    return BroadcastReceiverInfo(
        MAC(receiverAddress),
        color,
        volume != 0x00,
        battery,
        nameRevision,
        if (broadcastStatus.isPlaying() && broadcastMAC.address == broadcasterAddress) {
            BroadcastReceiverStatus.PLAYING_THIS_BROADCAST
        } else {
            broadcastStatus
        },
        isCharging
    )
}
