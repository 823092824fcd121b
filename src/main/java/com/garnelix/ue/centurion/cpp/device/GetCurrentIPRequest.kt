/*
 * Sets up a get request for the current IP under the Wi-Fi connection status feature. It sets no
 * data, and IPInfoParser decodes the reply into IPInfo.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.IPInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object GetCurrentIPRequest : (CPPGetRequestDSL<IPInfo>) -> Unit {

    override fun invoke(builder: CPPGetRequestDSL<IPInfo>) {
        with(builder) {
            feature = Features.WiFiConnectionStatus
            function = Features.WiFiConnectionStatus.Functions.GET_CURRENT_IP
            parser = IPInfoParser
        }
    }
}
