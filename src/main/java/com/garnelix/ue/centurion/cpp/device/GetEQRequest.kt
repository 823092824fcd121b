/*
 * Sets up a get request for the current EQ state under the EQSet feature. GetEQParser turns the
 * reply into an EQInfo, the input type of CustomEQProfileMapper and EQSettingMapper.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.EQInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object GetEQRequest : (CPPGetRequestDSL<EQInfo>) -> Unit {

    override fun invoke(builder: CPPGetRequestDSL<EQInfo>) {
        with(builder) {
            feature = Features.EQSet
            function = Features.EQSet.Functions.GET_EQ
            parser = GetEQParser
        }
    }
}
