/*
 * Sets up a set request for the OTA feature's install function, assigning only the feature and the
 * function.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

object InstallOtaRequest : (CPPSetRequestDSL) -> Unit{
    override fun invoke(p1: CPPSetRequestDSL) {
        p1.feature = Features.OTA
        p1.function = Features.OTA.Functions.INSTALL_OTA
    }
}
