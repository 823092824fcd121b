/*
 * Creates the UEWebService through UEWebService.init, passing a base URL, the app cache directory,
 * a false flag and UserPrefs from the scope.
 */
package com.garnelix.ue.howhigh.di

import android.content.Context
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.ue.UEWebService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val UEWebServiceDefinition = object : (Scope, DefinitionParameters) -> UEWebService {
    override fun invoke(scope: Scope, params: DefinitionParameters): UEWebService =
            UEWebService.init(
                    System.getProperty("web.service.url", "https://updates.example"),
                    scope.get<Context>().cacheDir,
                    false,
                    scope.get<UserPrefs>()
            )
}
