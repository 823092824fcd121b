/*
 * Builds the Wi-Fi associate set request that names the access point fully. It adds the channel
 * and the raw BSSID bytes after the security type and the SSID.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Variant of Wi-Fi association that also pins the access point by channel and BSSID.
 */
internal class AssociateWiFiBssidRequest(
    private val securityType: WifiSecurityType,
    private val ssid: String,
    private val channel: Int,
    private val bssid: ByteArray
) : (CPPSetRequestDSL) -> Unit {
    /**
     * Apart from the function id, the first two payload fields are packed the same way as in
     * AssociateWiFiRequest. The bssid array is packed as given, and its length is not checked
     * here.
     */
    override fun invoke(request: CPPSetRequestDSL) {
        request.feature = Features.WiFiAssociate
        request.function = Features.WiFiAssociate.Functions.ASSOCIATE_BSSID
        // Order is security byte, SSID, channel, BSSID. The channel is cut to one byte, so values
        // above 255 wrap (256 becomes 0).
        request.data = CPPDataPacker()
            .add(securityType.code.toByte())
            .add(ssid)
            .add(channel.toByte())
            .add(bssid)
            .build()
    }
}
