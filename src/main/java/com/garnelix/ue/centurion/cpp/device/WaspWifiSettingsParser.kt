/*
 * Decodes a response payload into WASPWiFiSettings using that class's buildFromPayload factory.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPWiFiSettings

object WaspWifiSettingsParser : (ByteArray) -> WASPWiFiSettings {
    override fun invoke(payload: ByteArray) = WASPWiFiSettings.buildFromPayload(payload)
}
