/*
 * Extracts the UpgradeStatus from an upgrade status event; its body is the same as
 * ConnectStrettoStatusMapper's.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.cpp.devicedata.UpgradeStatus
import com.garnelix.ue.centurion.cpp.notificate.notification.UpgradeStatusEvent

private object DisconnectStrettoStatusMapper : (UpgradeStatusEvent) -> UpgradeStatus {
    override fun invoke(it: UpgradeStatusEvent): UpgradeStatus = it.status
}
