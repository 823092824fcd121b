/*
 * Wraps ConnectedDeviceInfo.buildFromPayload as a parser, and a null from that builder is returned
 * to the request unchanged.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.ConnectedDeviceInfo

internal object ConnectedDeviceInfoParser : (ByteArray) -> ConnectedDeviceInfo? {
    override fun invoke(payload: ByteArray): ConnectedDeviceInfo? = ConnectedDeviceInfo.buildFromPayload(payload)
}
