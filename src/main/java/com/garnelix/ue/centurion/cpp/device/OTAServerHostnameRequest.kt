/*
 * Configures an OTA request that sets the update-server hostname, packing the host string as the
 * payload.
 */
package com.garnelix.ue.centurion.cpp.device

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class OTAServerHostnameRequest(private val host: String?) : (CPPSetRequestDSL) -> Unit {

    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.OTA
        execute.function = Features.OTA.Functions.SET_UPDATE_SERVER_HOSTNAME
        // Guava's checkNotNull throws NullPointerException for a null host, so a null value fails
        // here before packing.
        execute.data = CPPDataPacker().add(Preconditions.checkNotNull(host)).build()
    }
}
