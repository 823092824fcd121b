/*
 * Decodes a response payload into WiFiRegionInfo through its buildFromPaydata factory method.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.WiFiRegionInfo

object WiFiRegionParser : (ByteArray) -> WiFiRegionInfo {
    override fun invoke(payload: ByteArray) = WiFiRegionInfo.buildFromPaydata(payload)
}
