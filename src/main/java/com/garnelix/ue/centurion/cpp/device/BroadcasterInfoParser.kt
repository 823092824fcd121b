/*
 * Wraps BroadcasterInfo.buildFromPaydata as a bytes-to-BroadcasterInfo function that a request can
 * install as its parser.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.BroadcasterInfo

internal object BroadcasterInfoParser : (ByteArray) -> BroadcasterInfo {
    override fun invoke(payload: ByteArray): BroadcasterInfo = BroadcasterInfo.buildFromPaydata(payload)
}
