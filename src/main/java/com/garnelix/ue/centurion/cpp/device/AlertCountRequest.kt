/*
 * Get request builder typed to Int, so the DSL expects AlertCountParser's Int? result; it sets the
 * AVS alert feature and the count function.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Get request for the number of AVS alerts; the reply goes through AlertCountParser.
 */
internal object AlertCountRequest : (CPPGetRequestDSL<Int>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<Int>) {
        request.feature = Features.AVSAlert
        request.function = Features.AVSAlert.Functions.GET_ALERT_COUNT
        request.parser = AlertCountParser
    }
}
