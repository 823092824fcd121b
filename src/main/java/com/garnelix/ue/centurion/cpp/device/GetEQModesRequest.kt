/*
 * Sets up a get request for the list of EQ modes under the EQSet feature.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.eq.EQSetting

internal object GetEQModesRequest : (CPPGetRequestDSL<List<EQSetting>>) -> Unit {

    override fun invoke(builder: CPPGetRequestDSL<List<EQSetting>>) {
        with(builder) {
            feature = Features.EQSet
            function = Features.EQSet.Functions.GET_EQ_MODES
            // GetEQModesParser drops the first reply byte and maps each remaining byte to an
            // EQSetting. For example, a four-byte reply yields three settings.
            parser = GetEQModesParser

            cache(GetEQModesCache)
        }
    }
}
