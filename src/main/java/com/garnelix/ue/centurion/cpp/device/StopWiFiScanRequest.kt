/*
 * Configures a set request for WiFiScan STOP_SCANNING. Unlike the start request, it uses the set
 * DSL and attaches no parser.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object StopWiFiScanRequest : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.WiFiScan
        execute.function = Features.WiFiScan.Functions.STOP_SCANNING
    }
}
