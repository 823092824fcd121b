/*
 * Wraps ConnectionInfo.buildFromPaydata as the parser for GetConnectionInfoRequest, and its
 * nullable result passes through untouched.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.ConnectionInfo

internal object ConnectionInfoParser : (ByteArray) -> ConnectionInfo? {
    override fun invoke(payload: ByteArray): ConnectionInfo? = ConnectionInfo.buildFromPaydata(payload)
}
