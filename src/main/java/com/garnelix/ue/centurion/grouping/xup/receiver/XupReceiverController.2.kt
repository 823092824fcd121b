package com.garnelix.ue.centurion.grouping.xup.receiver

import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus
import com.garnelix.ue.centurion.grouping.constants.GroupingReceiverState
import com.garnelix.ue.centurion.grouping.utils.isConnected
import com.garnelix.ue.centurion.grouping.utils.isDisconnected
import com.garnelix.ue.centurion.xup.events.BroadcastStatusEvent

// Receivers without XUP support or with an unknown status are ignored.
internal fun BroadcastStatusEvent.isReceiverConnected(address: String): Boolean {
    // Only the first matching entry counts, after dropping unsupported and unknown receivers; an
    // absent address yields false.
    return receiversList.toTypedArray()
        .filter { data ->
            data.deviceStatus != BroadcastReceiverStatus.DOESNT_SUPPORT_XUP
                    && data.deviceStatus != BroadcastReceiverStatus.UNKNOWN
        }
        .firstOrNull { data -> data.address.address == address }
        ?.let { data -> GroupingReceiverState.from(data.deviceStatus).isConnected() }
        ?: false
}

/**
 * Mirror of isReceiverConnected with the same filtering, so an unlisted or filtered receiver is
 * neither connected nor disconnected.
 */
internal fun BroadcastStatusEvent.isReceiverDisconnected(address: String): Boolean {
    return receiversList.toTypedArray()
        .filter { data ->
            data.deviceStatus != BroadcastReceiverStatus.DOESNT_SUPPORT_XUP
                    && data.deviceStatus != BroadcastReceiverStatus.UNKNOWN
        }
        .firstOrNull { data -> data.address.address == address }
        ?.let { data -> GroupingReceiverState.from(data.deviceStatus).isDisconnected() }
        ?: false
}
