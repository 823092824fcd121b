/*
 * Supplies a CountryService wrapped around the CountryApi from CountryApi.init(), taking nothing
 * from the scope or the definition parameters.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.country.CountryApi
import com.garnelix.ue.boom.core.country.CountryService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val CountryServiceDefinition = object : (Scope, DefinitionParameters) -> CountryService {
    override fun invoke(scope: Scope, params: DefinitionParameters): CountryService =
            CountryService(CountryApi.init())
}
