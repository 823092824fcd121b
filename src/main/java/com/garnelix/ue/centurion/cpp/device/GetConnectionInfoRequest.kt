/*
 * Configures a get request for the GET_CONNECTED_SSID function of WiFiConnectionStatus, and
 * ConnectionInfoParser turns the reply into a ConnectionInfo or null.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.ConnectionInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object GetConnectionInfoRequest : (CPPGetRequestDSL<ConnectionInfo?>) -> Unit {
    override fun invoke(dsl: CPPGetRequestDSL<ConnectionInfo?>) {
        // No data is packed, so the function is called without arguments.
        with(dsl) {
            feature = Features.WiFiConnectionStatus
            function = Features.WiFiConnectionStatus.Functions.GET_CONNECTED_SSID
            parser = ConnectionInfoParser
        }
    }
}
