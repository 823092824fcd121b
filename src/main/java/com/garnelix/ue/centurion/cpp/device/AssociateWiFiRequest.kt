/*
 * Builds the plain Wi-Fi associate set request, which sends only the security type and the SSID.
 * AssociateWiFiBssidRequest extends this payload with a channel and a BSSID.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Builds the Wi-Fi associate request from a security type and SSID, with no BSSID or channel.
 */
internal class AssociateWiFiRequest(
    private val securityType: WifiSecurityType,
    private val ssid: String
) : (CPPSetRequestDSL) -> Unit {
    /**
     * The security code goes through toByte, so only its low eight bits reach the device.
     */
    override fun invoke(request: CPPSetRequestDSL) {
        request.feature = Features.WiFiAssociate
        request.function = Features.WiFiAssociate.Functions.ASSOCIATE
        // Payload order is the security code as one byte, followed by the SSID string.
        request.data = CPPDataPacker()
            .add(securityType.code.toByte())
            .add(ssid)
            .build()
    }
}
