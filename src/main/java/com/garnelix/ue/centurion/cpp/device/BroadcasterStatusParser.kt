/*
 * Wraps BroadcasterStatus.buildFromPaydata as a bytes-to-status function, which
 * GetBroadcasterStatusRequest installs as its parser.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.BroadcasterStatus

internal object BroadcasterStatusParser : (ByteArray) -> BroadcasterStatus {
    override fun invoke(payload: ByteArray): BroadcasterStatus = BroadcasterStatus.buildFromPaydata(payload)
}
