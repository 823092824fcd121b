/*
 * Reads the first payload byte as an unsigned code and maps it through UpgradeStatus.fromCode, so
 * two events with the same status compare equal.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.devicedata.UpgradeStatus
import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.DataUnpacker

data class UpgradeStatusEvent(
    val status: UpgradeStatus
) : INotification {
    companion object {
        fun buildFromPayload(payload: ByteArray): UpgradeStatusEvent {
            Preconditions.checkNotNull(payload)

            val unpacker = DataUnpacker(payload)
            // Only the first byte is read; any bytes after it are ignored.
            val status = UpgradeStatus.fromCode(unpacker.uByte)

            return UpgradeStatusEvent(status)
        }
    }
}
