/*
 * Configures a get request that starts WiFi scanning and attaches WiFiScanParser, so the response
 * bytes are turned into an optional Int.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object StartWiFiScanRequest : (CPPGetRequestDSL<Int>) -> Unit {
    override fun invoke(execute: CPPGetRequestDSL<Int>) {
        execute.feature = Features.WiFiScan
        execute.function = Features.WiFiScan.Functions.START_SCANNING
        execute.parser = WiFiScanParser
    }
}
