/*
 * Sets up Smart EQ requests. Invoking the object fills a get request with the SmartEQ feature, the
 * get-state function and SmartEQStateParser, so the reply reaches the caller as SmartEQInfo. Set
 * fills a set request with the set-state function and packs the enabled flag as its data.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.SmartEQInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Builds the request to obtain the Smart EQ info
 */
object SmartEQStateRequest : (CPPGetRequestDSL<SmartEQInfo>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<SmartEQInfo>) {
        request.feature = Features.SmartEQ
        request.function = Features.SmartEQ.Functions.GET_SMART_EQ_STATE
        request.parser = SmartEQStateParser
    }

    class Set(val enabled: Boolean) : (CPPSetRequestDSL) -> Unit {
        override fun invoke(execute: CPPSetRequestDSL) {
            execute.feature = Features.SmartEQ
            execute.function = Features.SmartEQ.Functions.SET_SMART_EQ_STATE
            execute.data = CPPDataPacker().add(enabled).build()
        }
    }
}
