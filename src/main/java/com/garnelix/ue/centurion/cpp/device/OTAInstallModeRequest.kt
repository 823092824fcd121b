/*
 * Configures an OTA set request for the install-mode function. It packs the mode's code as the
 * single payload byte, and no cache update is attached.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class OTAInstallModeRequest(private val mode: OTAInstallMode) : (CPPSetRequestDSL) -> Unit {

    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.OTA
        execute.function = Features.OTA.Functions.SET_OTA_INSTALL_MODE
        execute.data = CPPDataPacker().add(mode.code.toByte()).build()
    }
}
