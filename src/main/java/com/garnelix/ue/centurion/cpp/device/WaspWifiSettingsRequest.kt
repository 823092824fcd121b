/*
 * Sets up a get request for the WASP feature's Wi-Fi-settings function, with
 * WaspWifiSettingsParser producing the WASPWiFiSettings result from the reply.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPWiFiSettings
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

object WaspWifiSettingsRequest : (CPPGetRequestDSL<WASPWiFiSettings>) -> Unit {
    override fun invoke(p1: CPPGetRequestDSL<WASPWiFiSettings>) {
        p1.feature = Features.WASP
        p1.function = Features.WASP.Functions.GET_WIFI_SETTINGS
        p1.parser = WaspWifiSettingsParser
    }
}
