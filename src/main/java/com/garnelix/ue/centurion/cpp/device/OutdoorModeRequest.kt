package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Reads outdoor mode; OutdoorModeParser inverts the raw flag before returning it.
 */
internal object OutdoorModeRequest : ((CPPGetRequestDSL<Boolean>) -> Unit) {
  override fun invoke(request: CPPGetRequestDSL<Boolean>) {
    request.feature = Features.OutdoorMode
    request.function = Features.OutdoorMode.Functions.GET_OUTDOOR_MODE
    request.parser = OutdoorModeParser
  }
}
