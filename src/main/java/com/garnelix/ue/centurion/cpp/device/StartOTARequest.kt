/*
 * Points a set request at the headset OTA start function, setting only feature and function.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Holds no state, so the singleton is reused.
 */
internal object StartOTARequest : ((CPPSetRequestDSL) -> Unit) {
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.HeadsetOTA
        dsl.function = Features.HeadsetOTA.Functions.START_OTA
    }
}
