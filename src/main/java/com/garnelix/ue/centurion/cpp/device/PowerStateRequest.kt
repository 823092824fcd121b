/*
 * Configures a get request to the PowerState feature whose reply PowerStateParser decodes as an
 * inverted boolean.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object PowerStateRequest : (CPPGetRequestDSL<Boolean>) -> Unit {

    override fun invoke(dsl: CPPGetRequestDSL<Boolean>) {
        dsl.feature = Features.PowerState
        dsl.function = Features.PowerState.Functions.GET_POWER_STATE
        dsl.parser = PowerStateParser
    }
}
