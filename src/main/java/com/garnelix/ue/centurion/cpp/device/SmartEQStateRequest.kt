package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.SmartEQInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Builds the request to obtain the Smart EQ info
 */
object SmartEQStateRequest : (CPPGetRequestDSL<SmartEQInfo>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<SmartEQInfo>) {
        request.feature = Features.SmartEQ
        // Only this function is set on the SmartEQ feature here, and its payload is decoded into a
        // SmartEQInfo.
        request.function = Features.SmartEQ.Functions.GET_SMART_EQ_STATE
        request.parser = SmartEQStateParser
    }
}
