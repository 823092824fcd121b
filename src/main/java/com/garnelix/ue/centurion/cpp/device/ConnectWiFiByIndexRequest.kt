/*
 * Set request builder that picks a Wi-Fi network by its position index and sends that index as a
 * one-byte payload.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Connects to a Wi-Fi network chosen by index rather than by SSID.
 */
internal class ConnectWiFiByIndexRequest(
    private val index: Int
) : (CPPSetRequestDSL) -> Unit {
    /**
     * Indexes above 127 arrive as negative bytes, and indexes above 255 wrap; for example, 258 is
     * sent as 2.
     */
    override fun invoke(request: CPPSetRequestDSL) {
        request.feature = Features.WiFiAssociate
        request.function = Features.WiFiAssociate.Functions.CONNECT_BY_INDEX
        // The index is sent as a single byte, so only its low 8 bits reach the device.
        request.data = CPPDataPacker()
            .add(index.toByte())
            .build()
    }
}
