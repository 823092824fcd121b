/*
 * Builds OutdoorMode requests. The object sets up a get request that OutdoorModeParser decodes,
 * and the nested Set sets up a SET_OUTDOOR_MODE request. Reading and writing both invert the flag,
 * so the two paths agree on its meaning.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal object OutdoorModeRequest : ((CPPGetRequestDSL<Boolean>) -> Unit) {
  override fun invoke(request: CPPGetRequestDSL<Boolean>) {
    request.feature = Features.OutdoorMode
    request.function = Features.OutdoorMode.Functions.GET_OUTDOOR_MODE
    request.parser = OutdoorModeParser
  }

    /**
     * For example, Set(true) packs false into the payload, and OutdoorModeParser turns a reply
     * flag of false back into true.
     */
    class Set(private val outDoormode: Boolean) : (CPPSetRequestDSL) -> Unit {
        override fun invoke(execute: CPPSetRequestDSL) {
            execute.feature = Features.OutdoorMode
            execute.function = Features.OutdoorMode.Functions.SET_OUTDOOR_MODE
            // The flag is sent inverted
            execute.data = CPPDataPacker().add(!outDoormode).build()
        }
    }
}
