/*
 * Configures a get request for the GET_STATUS function of WiFiConnectionStatus, and
 * ConnectionStatusParser turns the reply into a ConnectionStatus or null.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.ConnectionStatus
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object GetConnectionStatusRequest : (CPPGetRequestDSL<ConnectionStatus?>) -> Unit {
    override fun invoke(dsl: CPPGetRequestDSL<ConnectionStatus?>) {
        // No data is packed, so the function is called without arguments.
        with(dsl) {
            feature = Features.WiFiConnectionStatus
            function = Features.WiFiConnectionStatus.Functions.GET_STATUS
            parser = ConnectionStatusParser
        }
    }
}
